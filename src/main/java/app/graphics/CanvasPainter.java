package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import transform.TransformState;

public final class CanvasPainter implements DrawingSurface {
    public Canvas canvas;
    public ColorValue color;
    public FontStyle font;
    public StrokeStyle stroke;
    public TransformState state;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint(1);

    public CanvasPainter() {
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setStrokeJoin(Paint.Join.MITER);
    }

    public final void drawArc(int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        bounds.set(0, 0, width, height);
        canvas.drawArc(bounds, 0, 360, false, paint);
    }

    public final ColorValue getColor() {
        if (color == null) {
            color = new ColorValue(paint.getColor());
        }
        return color;
    }

    public final StrokeStyle getStrokeStyle() {
        if (stroke == null) {
            stroke = new StrokeStyle(paint.getStrokeWidth(), paint.getStrokeMiter());
        }
        return stroke;
    }

    public final TransformState save() {
        TransformState saved = new TransformState(state, state.canvas);
        saved.scaleX = state.scaleX;
        saved.scaleY = state.scaleY;
        saved.saveCount = state.canvas.save();
        state = saved;
        return saved;
    }

    public final void scale(double x, double y) {
        TransformState s = state;
        s.scaleX = x;
        s.scaleY = y;
        s.canvas.scale((float) x, (float) y);
    }

    public final void setColor(ColorValue c) {
        color = c;
        paint.setColor(c.argb);
    }

    public final void setStroke(StrokeStyle s) {
        stroke = s;
        paint.setStrokeWidth(s.width);
    }

    public final void restore(TransformState transform) {
        if (canvas != transform.canvas) {
            throw new IllegalStateException("Supplied transform has different Canvas attached");
        }
        if (transform.saveCount != -1) {
            transform.canvas.restoreToCount(transform.saveCount);
            transform.saveCount = -1;
        }
        TransformState parent = transform.parent;
        if (parent == null) {
            throw new IllegalStateException("Cannot restore root transform instance");
        }
        state = parent;
    }

    public final void translate(double x, double y) {
        state.canvas.translate((float) x, (float) y);
    }
}
