/*
 * Wraps an EditorActions callback as a no-argument function that reports an expanded state through
 * onExpandedChange: true when kind is 0, false for every other kind.
 */
package app.chat;

import app.chat.ui.EditorActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanCallbackAction implements Function0<Object> {
    public final int kind;
    public final EditorActions callback;

    public BooleanCallbackAction(EditorActions callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // Function0
    public final Object invoke() {
        // Any kind other than 0, including negative values, falls through to false.
        switch (this.kind) {
            case 0:
                this.callback.onExpandedChange.invoke(Boolean.TRUE);
                break;
            default:
                this.callback.onExpandedChange.invoke(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
