/*
 * Hosts the graph layout and wires one shared LineGraphUtils into its x-axis and y-axis child
 * views, so both draw from the same sample list and scaling. Callers push data through setSamples,
 * which refills that list and makes both children remeasure and redraw. The colour, unit and
 * date-format setters forward to the children. In the layout editor the view fills itself with
 * random preview data.
 */
package com.almerex.smartstove.view.linegraph

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.almerex.smartstove.R
import java.text.DateFormat

class LineGraphView : FrameLayout {

    lateinit var lineGraphUtils: LineGraphUtils
    lateinit var root: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * All four constructors call this. The utils object must exist before the children receive it,
     * and the layout is attached to this view so the child lookups below find their views.
     */
    private fun init(context: Context) {
        lineGraphUtils =
            LineGraphUtils(context)

        root =
            LayoutInflater.from(context).inflate(
                R.layout.view_single_vehicle_path_detail_tab_stats_line_graph,
                this,
                true
            )

        val xView =
            findViewById<LineGraphXAxisView>(R.id.x_axis_view)
        xView.lineGraphUtils = lineGraphUtils

        val yView =
            findViewById<LineGraphYAxisView>(R.id.y_axis_view)
        yView.lineGraphUtils = lineGraphUtils

        // Preview data for the layout editor
        if (isInEditMode) {
            var currentTimeMillis = System.currentTimeMillis()
            // 26 samples three minutes apart, with values between 0 and 45.
            for (i in 0..25) {
                currentTimeMillis += 3 * 60000

                lineGraphUtils.samples.add(
                    LineGraphUtils.Sample(
                        currentTimeMillis,
                        (Math.random() * 45f).toFloat()
                    )
                )
            }
        }
    }

    fun setSamples(newSamples: List<LineGraphUtils.Sample>) {

        // Refilled in place, so both children see the new data through the shared utils object.
        lineGraphUtils.samples.clear()
        lineGraphUtils.samples.addAll(newSamples)

        // The y-axis computes its labels during measure, so new data changes them only after a
        // layout request, not just an invalidate.
        listOf<View>(
            findViewById<LineGraphXAxisView>(R.id.x_axis_view),
            findViewById<LineGraphYAxisView>(R.id.y_axis_view)
        )
            .forEach { view ->
                view.requestLayout()
                view.invalidate()
            }

        requestLayout()
        invalidate()
    }

    /**
     * Only the x-axis receives the colours.
     */
    fun setColor(pointColor: Int, gradientTopColor: Int, gradientBottomColor: Int) {
        val xView =
            findViewById<LineGraphXAxisView>(R.id.x_axis_view)
        xView.setColor(pointColor, gradientTopColor, gradientBottomColor)
    }

    fun setYAxisMeasureUnit(measureUnitResId: Int) {
        // Sets the visible label and hands the same resource id to the x-axis.
        findViewById<TextView>(R.id.yaxis_label_tv).setText(measureUnitResId)

        val xView = findViewById<LineGraphXAxisView>(R.id.x_axis_view);
        xView.measurementUnitResId = measureUnitResId
    }

    fun setXAxisValueFormat(frmt: DateFormat) {
        findViewById<LineGraphXAxisView>(R.id.x_axis_view).xAxisValueFormat = frmt
    }
}
