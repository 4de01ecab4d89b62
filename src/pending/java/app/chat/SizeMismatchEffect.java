package app.chat;

import app.chat.ui.EditorState;

/**
 * Effect that calls the mismatch callback when the stored size is set and differs from the
 * editor's size.
 */
public final class SizeMismatchEffect extends bc.i_2 implements jc.n_2 {
    public final SizeCallbacks callbacks;
    public final O0.a0_2 sizeState;
    public final EditorState editorState;

    public SizeMismatchEffect(SizeCallbacks callbacks, O0.a0_2 sizeState, EditorState editorState, Zb.d_2 continuation) {
        super(2, continuation);
        this.callbacks = callbacks;
        this.sizeState = sizeState;
        this.editorState = editorState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        SizeMismatchEffect effect = (SizeMismatchEffect) k((Zb.d_2) continuation, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        effect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object scope) {
        return new SizeMismatchEffect(this.callbacks, this.sizeState, this.editorState, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        Number value = (Long) this.sizeState.getValue();
        // A null stored size never triggers the callback; equal sizes do nothing.
        if (value != null && value.longValue() != this.editorState.size) {
            this.callbacks.onSizeMismatch.invoke();
        }
        return Vb.r_2.a;
    }
}
