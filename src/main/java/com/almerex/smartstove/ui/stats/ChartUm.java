/*
 * Chart granularity used by the stats screen: hours within one day, or days within one month.
 */
package com.almerex.smartstove.ui.stats;

enum ChartUm {
    HOURS,
    DAYS
}
