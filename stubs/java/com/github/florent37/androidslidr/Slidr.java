/*
 * Stand-in for the AndroidSlidr library written for this app: a plain SeekBar that additionally
 * draws the min text at the left, the max text at the right, the formatter's text for the current
 * value above the thumb and each step as a small coloured tick, and keeps its content description
 * equal to the formatter's text so the label can be read in tests.
 */
package com.github.florent37.androidslidr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class Slidr extends SeekBar {
    private final List<Step> steps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String textMin = "";
    private String textMax = "";
    private TextFormatter formatter;
    private OnSeekBarChangeListener userListener;

    public Slidr(Context context) {
        this(context, null);
    }

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                updateDescription();
                if (userListener != null) userListener.onProgressChanged(bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (userListener != null) userListener.onStartTrackingTouch(bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (userListener != null) userListener.onStopTrackingTouch(bar);
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        userListener = listener;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        updateDescription();
    }

    public void setTextMin(String text) {
        textMin = text == null ? "" : text;
        invalidate();
    }

    public void setTextMax(String text) {
        textMax = text == null ? "" : text;
        invalidate();
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.formatter = formatter;
        updateDescription();
    }

    /**
     * Rounds to a whole SeekBar step, so getCurrentValue gives 3 after setCurrentValue(2.6f),
     * unlike the library's Slidr, which keeps float values.
     */
    public void setCurrentValue(float value) {
        setProgress(Math.round(value));
        updateDescription();
    }

    public float getCurrentValue() {
        return getProgress();
    }

    public void addStep(Step step) {
        steps.add(step);
        invalidate();
    }

    private String currentText() {
        return formatter == null ? "" : formatter.format(getProgress());
    }

    private void updateDescription() {
        // Also reached from setMax while SeekBar's constructor runs, before fields are set.
        if (steps == null) return;
        setContentDescription(currentText());
        invalidate();
    }

    private float xFor(float value) {
        int left = getPaddingLeft();
        int span = getWidth() - left - getPaddingRight();
        return getMax() <= 0 ? left : left + span * value / getMax();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        float tick = 6 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(tick / 3);
        for (Step step : steps) {
            paint.setColor(getProgress() >= step.value ? step.colorAfter : step.colorBefore);
            float x = xFor(step.value);
            canvas.drawLine(x, mid - tick, x, mid + tick, paint);
        }
        paint.setColor(Color.DKGRAY);
        float bottom = getHeight() - paint.descent();
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(textMin, getPaddingLeft(), bottom, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(textMax, getWidth() - getPaddingRight(), bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        String label = currentText();
        float half = paint.measureText(label) / 2;
        float x = Math.max(half, Math.min(getWidth() - half, xFor(getProgress())));
        canvas.drawText(label, x, -paint.ascent(), paint);
    }

    public interface TextFormatter {
        String format(float value);
    }

    public static class Step {
        final String name;
        final float value;
        final int colorBefore;
        final int colorAfter;

        public Step(String name, float value, int colorBefore, int colorAfter) {
            this.name = name;
            this.value = value;
            this.colorBefore = colorBefore;
            this.colorAfter = colorAfter;
        }
    }
}
