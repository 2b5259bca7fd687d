/*
 * Draws a line graph as a gradient-filled area under its data points, with grid lines and a band
 * of time labels along the bottom. The constructors load dimensions and build the paints once.
 * onMeasure then takes the width and every point and grid position from lineGraphUtils, which must
 * be assigned before the first layout. onDraw only reads the arrays computed there, so new data
 * shows after the next measure pass, while setColor and the label format setter only trigger a
 * redraw.
 */
package com.almerex.smartstove.view.linegraph

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.almerex.smartstove.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class LineGraphXAxisView : View {

    /**
     * Read in onMeasure; if it is still unset at the first layout, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lineGraphUtils: LineGraphUtils

    private var paddingTopBottom: Float = 0f
    /**
     * Bottom band kept for the labels; the filled area and the vertical grid lines stop at
     * measuredHeight - xAxisHeight.
     */
    private var xAxisHeight: Float = 0f

    private var pointExternalRadius: Float = 0f
    private var pointInternalRadius: Float = 0f
    private var pointMinMaxRadius: Float = 0f
    private var minmaxLabelBackgroundHeight: Float = 0f

    private lateinit var axisScaleLinePaint: Paint
    private lateinit var pointCircleExternalPaint: Paint
    private lateinit var pointCircleInternalPaint: Paint
    private lateinit var meanValueLinePaint: Paint
    private lateinit var pointCircleMinMaxPaint: Paint
    private lateinit var xAxisValuesTextPaint: Paint
    private lateinit var pointMinMaxLabelBkgPaint: Paint
    private lateinit var pointMinMaxLabelTextPaint: Paint
    /**
     * Both heights are ascent() + descent(); ascent is negative, so the sum is usually negative,
     * and subtracting half of it moves a baseline down to centre the text.
     */
    private var xAxisValuesTextPaintHeight: Float = 0f
    private var minmaxLabelTextPaintHeight: Float = 0f

    private lateinit var lineAreaPaint: Paint

    /**
     * Stored so that onMeasure can rebuild the gradient shader with the current colors.
     */
    private var pointColor: Int = Color.BLACK
    private var gradientTopColor: Int = Color.BLACK
    private var gradientBottomColor: Int = Color.WHITE

    /**
     * These four are overwritten on every onMeasure, so values assigned from outside last only
     * until the next measure pass.
     */
    var xyAxisValues: Array<LineGraphUtils.XYValue>? = null
    var yAxisValues: Array<LineGraphUtils.YValue>? = null
    var xyAxisMinValue: LineGraphUtils.XYValueWithPositionInfo? = null
    var xyAxisMaxValue: LineGraphUtils.XYValueWithPositionInfo? = null

    /**
     * Defaults to the default locale's short time-of-day format; assigning a new format redraws
     * without re-measuring.
     */
    var xAxisValueFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT)
        set(value) {
            field = value
            invalidate()
        }

    var measurementUnitResId: Int? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Shared by all four constructors, so the paints and sizes exist before any measure or draw.
     */
    private fun init(context: Context) {
        paddingTopBottom = context.resources.getDimension(R.dimen.line_graph_y_axis_topbottom_padding)
        xAxisHeight = context.resources.getDimension(R.dimen.line_graph_x_axis_height)
        pointExternalRadius = context.resources.getDimension(R.dimen.line_graph_point_external_circle_radius)
        pointInternalRadius = context.resources.getDimension(R.dimen.line_graph_point_internal_circle_radius)
        pointMinMaxRadius = context.resources.getDimension(R.dimen.line_graph_point_minmax_circle_radius)
        minmaxLabelBackgroundHeight = context.resources.getDimension(R.dimen.line_graph_minmax_label_background_height)

        val mainFontMedium = ResourcesCompat.getFont(context, R.font.main_font_medium)
        axisScaleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.line_graph_axis_scale_color)
            strokeWidth = context.resources.getDimension(R.dimen.line_graph_axis_scale_stroke_width)
        }
        meanValueLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.line_graph_mean_line_color)
            strokeWidth = context.resources.getDimension(R.dimen.line_graph_mean_line_stroke_width)
            // Intervals are one dash length then one gap length, with a phase of 0, so the pattern
            // starts on a dash.
            pathEffect = DashPathEffect(floatArrayOf(
                    context.resources.getDimension(R.dimen.line_graph_mean_line_stroke_on_length), // righe lunghe
                    context.resources.getDimension(R.dimen.line_graph_mean_line_stroke_off_length)), // spaziatura
                    0f)
        }

        lineAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
        pointCircleInternalPaint =  Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
        pointCircleExternalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.WHITE

            // The shadow has no offset, so it spreads evenly around each point's outer circle.
            setShadowLayer(
                    context.resources.getDimension(R.dimen.line_graph_point_external_circle_shadow_radius),
                    0f,
                    0f,
                    Color.argb(80,0,0,0) // alfa, R, G, B
            )
        }
        pointCircleMinMaxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.BLACK
            // Set after color because assigning a color also replaces the alpha.
            alpha = 99
        }
        xAxisValuesTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.text_black)
            typeface = mainFontMedium
            textSize = context.resources.getDimension(R.dimen.line_graph_y_axis_text_size)
            textAlign = Paint.Align.CENTER
        }
        // Computed once here because the text size and typeface do not change after init.
        xAxisValuesTextPaintHeight = xAxisValuesTextPaint.run { ascent() + descent() }
        pointMinMaxLabelBkgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#F0F0F0")
        }
        pointMinMaxLabelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.text_black)
            typeface = mainFontMedium
            textSize = context.resources.getDimension(R.dimen.line_graph_minmax_label_textsize)
            textAlign = Paint.Align.CENTER
        }
        minmaxLabelTextPaintHeight = pointMinMaxLabelTextPaint.run { ascent() + descent() }
    }

    /**
     * Only the inner point paint and the min/max paint take pointColor; the gradient colors are
     * just stored.
     */
    fun setColor(pointColor: Int, gradientTopColor: Int, gradientBottomColor: Int) {

        this.pointColor = pointColor
        this.gradientTopColor = gradientTopColor
        this.gradientBottomColor = gradientBottomColor

        pointCircleInternalPaint.color = pointColor
        pointCircleMinMaxPaint.color = pointColor
        // Reapplied because assigning color just above reset the alpha to that of pointColor.
        pointCircleMinMaxPaint.alpha = 99

        // Only redraws; the area shader is built in onMeasure, so new gradient colors appear after
        // the next measure pass.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize fits the wanted width to the parent spec; for a wanted 800 px, AT_MOST 600
        // gives 600, EXACTLY 500 gives 500, and UNSPECIFIED gives 800.
        val newWidth = resolveSize(lineGraphUtils.measuredWidth.toInt(), widthMeasureSpec)
        setMeasuredDimension(newWidth,  heightMeasureSpec)

        // The gradient runs vertically across the whole measured height, top color at y = 0 and
        // bottom color at the bottom edge.
        lineAreaPaint.shader = LinearGradient(0f,
                0f,
                0f,
                measuredHeight.toFloat(),
                gradientTopColor,
                gradientBottomColor,
                Shader.TileMode.MIRROR)

        // Both calls use measuredHeight, so they must come after setMeasuredDimension.
        initYAxisValues()
        initXYAxisValues()
    }

    private fun initYAxisValues() {
        yAxisValues = lineGraphUtils.getYAxis(measuredHeight)
    }

    private fun initXYAxisValues() {
        xyAxisValues = lineGraphUtils.getXAxis(measuredHeight)
        xyAxisMinValue = lineGraphUtils.getFirstMinXYValue(measuredHeight)
        xyAxisMaxValue = lineGraphUtils.getFirstMaxXYValue(measuredHeight)
    }

    /**
     * Later draws paint over earlier ones: grid lines go over the area and points, and labels go
     * on top.
     */
    override fun onDraw(canvas: Canvas) {
        drawLineArea(canvas)
        drawPoints(canvas)

        drawXAxisScale(canvas)
        drawYAxisScale(canvas)

        drawXAxisValues(canvas)
    }

    private fun drawXAxisScale(canvas: Canvas) {
        xyAxisValues?.forEach { value: LineGraphUtils.XYValue ->
            drawXAxisScaleLine(value, canvas)
        }
    }

    /**
     * The vertical line at each point runs from the top down to the top of the label band.
     */
    private fun drawXAxisScaleLine(xyValue: LineGraphUtils.XYValue, canvas: Canvas) {
        canvas.drawLine(
                xyValue.xPosition,
                0f,
                xyValue.xPosition,
                measuredHeight - xAxisHeight,
                axisScaleLinePaint)
    }

    private fun drawYAxisScale(canvas: Canvas) {
        yAxisValues?.forEach {
            drawYAxisValue(it, canvas)
        }
    }

    /**
     * Unlike the vertical lines, each horizontal line spans the full width.
     */
    private fun drawYAxisValue(yValue: LineGraphUtils.YValue, canvas: Canvas) {
        canvas.drawLine(
                0f,
                yValue.yPosition,
                measuredWidth.toFloat(),
                yValue.yPosition,
                axisScaleLinePaint)
    }

    private fun drawLineArea(canvas: Canvas) {
        val graphArea = Path()

        xyAxisValues?.run {
            // run is inline, so this return leaves drawLineArea; an empty array is skipped because
            // first() would throw.
            if(isEmpty()) return
            // For points (10,50) and (60,30), with measuredHeight 400 and xAxisHeight 60, the path
            // goes (10,340) → (10,50) → (60,30) → (60,340) and closes back along the band top.
            graphArea.moveTo(first().xPosition, measuredHeight - xAxisHeight)
            forEach {
                graphArea.lineTo(it.xPosition, it.yPosition)
            }
            graphArea.lineTo(last().xPosition, measuredHeight.toFloat() - xAxisHeight)
            graphArea.close()

            canvas.drawPath(graphArea, lineAreaPaint)
        }
    }

    private fun drawPoints(canvas: Canvas) {
        xyAxisValues?.forEach {
            drawPoint(it, canvas)
        }
    }

    /**
     * The white, shadowed outer disc is drawn first, so the smaller colored disc on top leaves a
     * white ring.
     */
    private fun drawPoint(xyAxisValue: LineGraphUtils.XYValue, canvas: Canvas) {
        canvas.drawCircle(xyAxisValue.xPosition, xyAxisValue.yPosition, pointExternalRadius, pointCircleExternalPaint)
        canvas.drawCircle(xyAxisValue.xPosition, xyAxisValue.yPosition, pointInternalRadius, pointCircleInternalPaint)
    }

    private fun drawXAxisValues(canvas: Canvas) {
        xyAxisValues?.forEach { drawXAxisValue(it, canvas) }
    }

    private fun drawXAxisValue(xyAxisValue: LineGraphUtils.XYValue, canvas: Canvas) {

        val xAxisValue = formatXAxisValue(xyAxisValue.xValue)
        // The baseline centres the text in the band: with measuredHeight 400, xAxisHeight 60 and a
        // text height of -21, y = 400 - 30 + 10.5 = 380.5. The text is centred horizontally under
        // its point's x.
        canvas.drawText(
                xAxisValue,
                xyAxisValue.xPosition,
                0 + measuredHeight.toFloat() -
                        xAxisHeight / 2f -
                        xAxisValuesTextPaintHeight / 2f,
                xAxisValuesTextPaint)

    }

    /**
     * Date(Long) reads the value as milliseconds since the epoch, so xValue is formatted as a time
     * in the default time zone.
     */
    private fun formatXAxisValue(value: Long): String {
        return xAxisValueFormat.format(Date(value))
    }

}
