package transform;

import android.graphics.Canvas;

/**
 * One saved level of a painter's transform: the level it was saved from, its canvas, the scale in
 * force and the canvas save count to restore (-1 once restored).
 */
public final class TransformState {
    public final TransformState parent;
    public final Canvas canvas;
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public int saveCount = -1;

    public TransformState(TransformState parent, Canvas canvas) {
        this.parent = parent;
        this.canvas = canvas;
    }
}
