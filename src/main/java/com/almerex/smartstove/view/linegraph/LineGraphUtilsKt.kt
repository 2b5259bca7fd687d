@file:JvmName("LineGraphUtilsKt")

package com.almerex.smartstove.view.linegraph

fun Float.format(digits: Int) = java.lang.String.format("%." + digits + "f", this)
