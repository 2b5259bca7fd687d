/*
 * Turns a list of timestamped samples into pixel coordinates and label values for a line graph
 * whose y legend reaches a quarter of the data range beyond each extreme. The min, max, range and
 * legend getters recompute from samples on every access, so results follow the list as it changes.
 * getYAxis gives seven evenly spaced labels from legend top to bottom. getXAxis places one point
 * per sample at a fixed horizontal step, scaled so the legend maximum lands at the top padding.
 * The first-min and first-max lookups rebuild the whole x-axis to find their point.
 */
package com.almerex.smartstove.view.linegraph

import android.content.Context
import com.almerex.smartstove.R

class LineGraphUtils(context: Context) {

    class Sample(val timestamp: Long, val value: Float)

    /**
     * Carries both the pixel position and the raw value; isMin and isMax are set on every sample
     * equal to the extreme, so ties flag several points.
     */
    class XYValue(
            val xPosition: Float,
            val xValue: Long,
            yPosition: Float,
            yValue: Float,
            val isMin: Boolean = false,
            val isMax: Boolean = false
    ) : YValue(
            yPosition,
            yValue
    )

    data class YLegendMinMax(val minUm: Float, val maxUm: Float)

    open class YValue(val yPosition: Float, val yValue: Float)

    /**
     * isFirst and isLast tell whether the point sits at the first or last index of the x-axis
     * array.
     */
    class XYValueWithPositionInfo(val isFirst: Boolean, val isLast: Boolean, val xyValue: XYValue)

    var samples: ArrayList<Sample> = arrayListOf()

    private var paddingTopBottom: Float = context.resources.getDimension(R.dimen.line_graph_y_axis_topbottom_padding)
    private var paddingStartEnd: Float = context.resources.getDimension(R.dimen.line_graph_x_axis_startend_padding)
    private var xAxisValueDistance: Float = context.resources.getDimension(R.dimen.line_graph_x_axis_value_distance)
    private var xAxisHeight: Float = context.resources.getDimension(R.dimen.line_graph_x_axis_height)

    fun getYAxis(viewHeight: Int): Array<YValue> {
        /**
         * A flat series gives a zero span; a step of 1 then matches the ±3 widening of the legend,
         * so min = max = 20 yields labels 23 down to 17.
         */
        val ySpan = if (ySpan == 0f) 1f else ySpan
        val (minUm, maxUm) = getYLegendMinMaxUmWithMinRangeCheck()

        /**
         * Usable height is split into six gaps for seven labels; label i sits i gaps below the top
         * padding and its value drops by ySpan each step, so label 6 equals the legend minimum:
         * min 10, max 30 give span 5 and labels 35, 30 … 5.
         */
        val h = (viewHeight - paddingTopBottom - paddingTopBottom - xAxisHeight) / 6
        return (0..6).map {
            YValue(
                    it * h + paddingTopBottom,
                    maxUm - (it * ySpan)
            )
        }.toTypedArray()
    }

    fun getXAxis(viewAvailableHeight: Int): Array<XYValue> {
        var x = paddingStartEnd
        val ar = viewAvailableHeight - xAxisHeight - paddingTopBottom - paddingTopBottom
        val (minUm, maxUm) = getYLegendMinMaxUmWithMinRangeCheck()
        // Pixels per data unit over the full legend range; a legend of 5..35 over 300 px gives 10
        // px per unit.
        var yLegendUmScalePixel = ar / (maxUm - minUm)

        // Read once here because each getter scans every sample.
        val minValue = minValue
        val maxValue = maxValue

        return samples.map {
            val xy = XYValue(
                    x,
                    it.timestamp,
                    getYPosition(ar.toInt(), it.value, maxUm, yLegendUmScalePixel),
                    it.value,
                    it.value == minValue,
                    it.value == maxValue
            )
            // Each following sample moves right by the fixed step, whatever its timestamp gap.
            x += xAxisValueDistance

            xy
        }.toTypedArray()
    }

    val measuredWidth: Float
        get() {
            // Start and end padding plus one step per gap between samples, so 5 samples give 4
            // steps.
            return paddingStartEnd + (xAxisValueDistance * (samples.size - 1)) + paddingStartEnd
        }

    fun getYPosition(viewAvailableHeight: Int, value: Float): Float {
        val ar = viewAvailableHeight - xAxisHeight - paddingTopBottom - paddingTopBottom

        val (minUm, maxUm) = getYLegendMinMaxUmWithMinRangeCheck()
        var yLegendUmScalePixel = ar / (maxUm - minUm)

        return getYPosition(ar.toInt(), value, maxUm, yLegendUmScalePixel)
    }

    private fun getYPosition(
            ar: Int,
            value: Float,
            maxUm: Float,
            yLegendUmScalePixel: Float
    ): Float {
        // Offset below the legend maximum, scaled and measured from the top padding; value 20 with
        // legend max 35 at 10 px per unit lands 150 px below the top padding.
        return paddingTopBottom + ((maxUm - value) * yLegendUmScalePixel)
    }

    fun getFirstMinXYValue(viewAvailableHeight: Int): XYValueWithPositionInfo? {
        val minValue = minValue
        // Returns null only when there are no samples; otherwise the smallest value is matched at
        // the earliest index holding it.
        val xAxis = getXAxis(viewAvailableHeight)

        for (i in xAxis.indices) {
            if (xAxis[i].yValue == minValue) {
                return XYValueWithPositionInfo(i == 0, i == (xAxis.size - 1), xAxis[i])
            }
        }

        return null
    }

    fun getFirstMaxXYValue(viewAvailableHeight: Int): XYValueWithPositionInfo? {
        val maxValue = maxValue
        val xAxis = getXAxis(viewAvailableHeight)

        for (i in xAxis.indices) {
            if (xAxis[i].yValue == maxValue) {
                return XYValueWithPositionInfo(i == 0, i == (xAxis.size - 1), xAxis[i])
            }
        }

        return null
    }

    val meanValue: Float
        get() {
            // A Float sum divided by the count; an empty list gives 0f / 0, which is NaN.
            return samples.asSequence().map { it.value }.sum() / samples.size
        }

    private val range: Float get() = maxValue - minValue

    /**
     * The legend is padded by a quarter of the data range on each side, so min 10 and max 30 give
     * 5 and 35.
     */
    private val ySpan: Float get() = range / 4

    private val yLegendMaxUm: Float get() = maxValue + ySpan

    private val yLegendMinUm: Float get() = minValue - ySpan

    private fun getYLegendMinMaxUmWithMinRangeCheck(): YLegendMinMax {
        var minUm =
                yLegendMinUm
        var maxUm =
                yLegendMaxUm

        // Equal only when all samples match, or when none exist and both sides default to 0f;
        // widening by 3 each way keeps the scale divisor nonzero.
        if (minUm == maxUm) {
            minUm -= 3 // Legend Range cannot be 0;
            maxUm += 3 // Legend Range cannot be 0;
        }

        return YLegendMinMax(minUm, maxUm)
    }

    private val minValue: Float
        get() {
            // Falls back to 0f for an empty list, which makes range and span zero.
            return samples.minByOrNull {
                it.value
            }?.value ?: 0f
        }

    private val maxValue: Float
        get() {
            return samples.maxByOrNull {
                it.value
            }?.value ?: 0f
        }

    companion object {
        /**
         * Always one decimal place, through the extension below.
         */
        fun formatYAxisValue(v: Float) = v.format(1)
    }
}

/**
 * Builds a pattern such as %.1f; String.format without a locale uses the default locale, so the
 * decimal separator may be a comma; 12.34 gives 12.3 with a dot.
 */
fun Float.format(digits: Int) = java.lang.String.format("%." + digits + "f", this)
