/*
 * Maps values linearly onto a track that is inset by the thumb radius from each padded edge. It
 * draws a grey track, a blue span and the thumb. A press or drag sets the value through valueAt,
 * which clamps it and may snap it, then redraws, moves the tooltip and calls
 * onOnSeekBarValueChange. Release or cancel removes the tooltip and reports the last value through
 * onOnSeekBarThumbLeaved.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from min to max. The track between the neutral start point and the value is highlighted.
 * Dragging sets the value, snapping to the snap value when close to it, and shows a tooltip while a label maker is
 * set.
 */
public class SeekSlider extends View {

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(SeekSlider bar, float value);

        void onOnSeekBarThumbLeaved(SeekSlider bar, float value);
    }

    /** Makes the tooltip text for a slider value. */
    public interface ToolTipLabelMaker {
        String createLabel(float value);
    }

    /**
     * Half-width of the snap zone as a fraction of the range: with min 0 and max 100, a value less
     * than 5 away from snapValue becomes snapValue.
     */
    private static final float SNAP_RANGE = 0.05f;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float min = 0f;
    private float max = 1f;
    private float value = 0f;
    /**
     * NaN turns snapping off, because the distance check against NaN is never true.
     */
    private float snapValue = Float.NaN;
    private float neutralStartPoint = 0f;
    private ToolTipLabelMaker toolTipLabelMaker;
    private OnSeekBarChangeListener listener;
    private ImgLyTooltip tooltip;

    public SeekSlider(Context context) {
        this(context, null);
    }

    public SeekSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // The value is clamped into the current min..max; setMin and setMax do not clamp a value
        // that is already set.
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public float getSnapValue() {
        return snapValue;
    }

    public void setSnapValue(float snapValue) {
        this.snapValue = snapValue;
    }

    public float getNeutralStartPoint() {
        return neutralStartPoint;
    }

    public void setNeutralStartPoint(float neutralStartPoint) {
        this.neutralStartPoint = neutralStartPoint;
        invalidate();
    }

    public ToolTipLabelMaker getToolTipLabelMaker() {
        return toolTipLabelMaker;
    }

    public void setToolTipLabelMaker(ToolTipLabelMaker toolTipLabelMaker) {
        this.toolTipLabelMaker = toolTipLabelMaker;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        // The track is inset by the thumb radius so that a thumb circle drawn at min or max stays
        // inside the padding.
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float v) {
        // Linear map from value to x: with min 0, max 1, trackLeft 20 and trackRight 220, value
        // 0.25 lands at 20 + 0.25 * 200 = 70.
        return trackLeft() + (v - min) / (max - min) * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        // The fraction is clamped to 0..1, so a touch past either end gives min or max.
        float f = Math.max(0f, Math.min(1f, (x - trackLeft()) / (trackRight() - trackLeft())));
        float v = min + f * (max - min);
        return Math.abs(v - snapValue) < (max - min) * SNAP_RANGE ? snapValue : v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp unless the parent's spec limits or fixes it; width takes the
        // size offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        // Clamping keeps the blue span on the track even when the neutral point lies outside
        // min..max.
        float neutral = Math.max(min, Math.min(max, neutralStartPoint));
        trackPaint.setColor(0xFF606060);
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        trackPaint.setColor(0xFF2677FD);
        canvas.drawLine(xOf(neutral), y, xOf(value), y, trackPaint);
        canvas.drawCircle(xOf(value), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scroll containers from taking over the gesture once the
                // slider has it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (toolTipLabelMaker != null) {
                    // A tooltip is created only if a label maker is set when the press starts.
                    tooltip = ImgLyTooltip.showIn(this);
                }
                // the press moves the thumb like a drag
            case MotionEvent.ACTION_MOVE:
                // ACTION_DOWN falls through to this branch, so the press position itself sets the
                // value and a tap makes the thumb jump there.
                value = valueAt(event.getX());
                invalidate();
                if (tooltip != null) {
                    tooltip.update(toolTipLabelMaker.createLabel(value), xOf(value), 0f);
                }
                if (listener != null) {
                    listener.onOnSeekBarValueChange(this, value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tooltip != null) {
                    // Clearing the field lets the next press decide again whether to show a
                    // tooltip.
                    tooltip.remove();
                    tooltip = null;
                }
                if (listener != null) {
                    listener.onOnSeekBarThumbLeaved(this, value);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
