/*
 * Progress ring: a grey full circle with an accent arc over it. The setters only store the value
 * and call invalidate(). onDraw recomputes the bounds from the current size on every pass and
 * turns current / max into the arc's sweep.
 */
package com.garbeto.calculatorvault.widget.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garbeto.calculatorvault.R;

/**
 * A ring with an arc drawn from the top, clockwise, in proportion to current / max progress.
 */
public class CircularProgressIndicator extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double maxProgress = 100;
    private double currentProgress;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp converted to pixels, the same formula as Toolbox.convertDpToPixel.
        float width = 6 * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{track, arc}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(width);
        }
        track.setColor(ContextCompat.getColor(context, R.color.color_828282));
        arc.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Only the arc gets round ends; the track is a closed circle.
        arc.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the bounds are inset by half its width to keep the
        // whole ring inside the view.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, track);
        // When max is zero or negative, only the track is drawn and no division takes place.
        if (maxProgress > 0) {
            // -90 degrees starts the arc at twelve o'clock. The ratio is capped at 1, so
            // overshooting progress draws a full ring. For example, 25 of 100 sweeps 90 degrees.
            canvas.drawArc(bounds, -90, (float) (360 * Math.min(1, currentProgress / maxProgress)), false, arc);
        }
    }
}
