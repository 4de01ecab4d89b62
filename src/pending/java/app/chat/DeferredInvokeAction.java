package app.chat;

import app.model.ToolUseGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs the action with the payload. Every mode value, including unknown ones, takes the same path.
 */
public final class DeferredInvokeAction implements Function0<Object> {
    public final int mode;
    public final Function1 action;
    public final ToolUseGroup payload;

    public DeferredInvokeAction(Function1 action, ToolUseGroup payload, int mode) {
        this.mode = mode;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        // All branches are identical, so mode never changes the outcome.
        switch (this.mode) {
            case 0:
                this.action.invoke(this.payload);
                break;
            case 1:
                this.action.invoke(this.payload);
                break;
            case 2:
                this.action.invoke(this.payload);
                break;
            default:
                this.action.invoke(this.payload);
                break;
        }
        return Unit.INSTANCE;
    }
}
