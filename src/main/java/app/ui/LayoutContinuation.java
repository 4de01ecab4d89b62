/*
 * Suspension frame for ContentScopeKt.settleDraggable. Its fields carry that function's state
 * between resumptions. Each time the work resumes, invokeSuspend records the resumed value and
 * calls settleDraggable again with this frame as its only meaningful argument. The function
 * therefore has to read everything it needs back from these fields.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.util.VelocityTracker;

/**
 * Continuation frame for ContentScope.kt's settleDraggable that keeps locals alive across
 * suspension points.
 */
public final class LayoutContinuation extends ContinuationImpl {
    public NavigationDrawerState layoutNode;
    public VelocityTracker modifier;
    public float minWidth;
    public float maxWidth;
    public float minHeight;
    /**
     * The value or failure the suspended step resumed with, which settleDraggable reads after
     * re-entry.
     */
    public Object result;
    /**
     * Carries the resume position. The sign bit set in invokeSuspend marks the next call as a
     * resumption.
     */
    public int stateBits;
    public PointerEventPass layoutDirection;
    public boolean dirty;
    public PointerInputChange density;
    public AwaitPointerEventScope measurePolicy;
    public String tag;
    public int measureFlags;

    public LayoutContinuation(Continuation continuation) {
        super(continuation);
    }

    // Stores the resumed value and re-enters the suspended function with this frame
    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.stateBits |= Integer.MIN_VALUE;
        // Every other parameter is null or false, so on resumption the function must take its
        // inputs from this frame.
        return ContentScopeKt.settleDraggable(null, null, null, false, null, this);
    }
}
