// Stand-in for the Zalmerex document-scanner SDK UI (com.zalmerex.ui; no registry serves it): an image view that
// draws the page quadrangle over the image and lets the user drag its corners. Java, as callers use both
// setListener(...) and the listener property.
package com.zalmerex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import com.zalmerex.core.Quadrangle;
import java.util.ArrayList;
import java.util.List;

public class BorderDetectionImageView extends AppCompatImageView {

    /** Told where (in image pixels) a corner is being dragged, and when the drag ends. */
    public interface Listener {
        void onCornerMoved(float imageX, float imageY);

        void onCornerReleased();
    }

    private Quadrangle quad;
    private Listener listener;
    private int dragged = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderDetectionImageView(Context context) {
        this(context, null);
    }

    public BorderDetectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public Quadrangle getQuad() {
        return quad;
    }

    public void setQuad(Quadrangle quad) {
        this.quad = quad;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOverlayColorResource(@ColorRes int colorRes) {
        paint.setColor(getContext().getColor(colorRes));
        invalidate();
    }

    /** Maps corner fractions (0..1 of the image) to view pixels; null without an image. */
    private Matrix imageToView() {
        Drawable d = getDrawable();
        if (d == null) return null;
        Matrix m = new Matrix(getImageMatrix());
        m.preScale(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix m = imageToView();
        if (quad == null || m == null) return;
        List<PointF> corners = quad.getCorners();
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[i * 2] = corners.get(i).x;
            pts[i * 2 + 1] = corners.get(i).y;
        }
        m.mapPoints(pts);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) path.lineTo(pts[i * 2], pts[i * 2 + 1]);
        path.close();
        canvas.drawPath(path, paint);
        for (int i = 0; i < 4; i++) canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], 24f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix toView = imageToView();
        if (quad == null || toView == null) return false;
        Matrix toImage = new Matrix();
        toView.invert(toImage);
        float[] p = {event.getX(), event.getY()};
        toImage.mapPoints(p);
        float x = Math.max(0f, Math.min(1f, p[0]));
        float y = Math.max(0f, Math.min(1f, p[1]));
        List<PointF> corners = new ArrayList<>(quad.getCorners());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = 0;
                for (int i = 1; i < 4; i++) {
                    if (Math.hypot(corners.get(i).x - x, corners.get(i).y - y) < Math.hypot(corners.get(dragged).x - x, corners.get(dragged).y - y)) dragged = i;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) break;
                corners.set(dragged, new PointF(x, y));
                quad = new Quadrangle(corners.get(0), corners.get(1), corners.get(2), corners.get(3));
                if (listener != null) listener.onCornerMoved(x * getDrawable().getIntrinsicWidth(), y * getDrawable().getIntrinsicHeight());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                if (listener != null) listener.onCornerReleased();
                break;
            default:
                break;
        }
        return true;
    }
}
