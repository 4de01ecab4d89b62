package app.chat;

import app.model.ToolUseGroup;

/**
 * Runs the action with the payload. Every mode value, including unknown ones, takes the same path.
 */
public final class DeferredInvokeAction implements jc.a_2 {
    public final int mode;
    public final jc.k_2 action;
    public final ToolUseGroup payload;

    public DeferredInvokeAction(jc.k_2 action, ToolUseGroup payload, int mode) {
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
        return Vb.r_2.a;
    }
}
