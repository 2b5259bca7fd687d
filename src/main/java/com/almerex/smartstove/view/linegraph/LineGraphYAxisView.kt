/*
 * Draws the column of seven y-axis value labels for the line graph. Width comes from a dimension
 * resource. Each measure pass asks the shared LineGraphUtils for label positions and values, which
 * onDraw then renders centred in the column. lineGraphUtils is lateinit and must be assigned
 * before the first measure, as the parent view does right after inflation.
 */
package com.almerex.smartstove.view.linegraph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.almerex.smartstove.R

class LineGraphYAxisView : View {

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

    var yAxisWidth: Float = 0f
    lateinit var lineGraphUtils: LineGraphUtils
    var yAxisValues: Array<LineGraphUtils.YValue>? = null

    private fun init(context: Context) {
        yAxisWidth = context.resources.getDimension(
            R.dimen.line_graph_y_axis_width
        )

        var mainFontMedium =
            ResourcesCompat.getFont(
                context,
                R.font.main_font_medium
            )

        // Centre alignment lets the x coordinate be the middle of the column.
        yAxisValuesTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.text_black)
            typeface = mainFontMedium
            textSize =
                context.resources.getDimension(
                    R.dimen.line_graph_y_axis_text_size
                )

            textAlign = Paint.Align.CENTER
        }

        // Ascent is negative, so this sum is usually negative: an ascent of -30 and a descent of 8
        // give -22.
        yAxisValuesTextPaintHeight =
            yAxisValuesTextPaint.descent() + yAxisValuesTextPaint.ascent()
    }

    lateinit var yAxisValuesTextPaint: Paint
    var yAxisValuesTextPaintHeight: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for the dimension width, bounded by the parent's spec.
        val width: Int = View.resolveSize(yAxisWidth.toInt(), widthMeasureSpec)
        setMeasuredDimension(width, heightMeasureSpec)

        // Labels are recomputed on every measure, so new samples appear only after a layout pass.
        initYAxisValues()
    }

    private fun initYAxisValues() {
        yAxisValues = lineGraphUtils.getYAxis(measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a measure pass has filled the labels.
        yAxisValues?.forEach {
            drawYAxisValue(it, canvas)
        }
    }

    private fun drawYAxisValue(yValue: LineGraphUtils.YValue, canvas: Canvas) {
        val txt: String = formatYAxisValue(yValue.yValue)
        val x: Float = canvas.width / 2f
        // Subtracting half the negative text height moves the baseline down, 11 px in the example
        // above, so the text is centred vertically on the label position.
        val y = yValue.yPosition - yAxisValuesTextPaintHeight/2

        canvas.drawText(
            txt,
            x,
            y,
            yAxisValuesTextPaint
        )
    }

    private fun formatYAxisValue(v: Float): String {
        return LineGraphUtils.formatYAxisValue(v)
    }
}
