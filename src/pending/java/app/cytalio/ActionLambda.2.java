/*
 * Click callback that hands a QbotAction to a handler: kind 0 passes only the action's id, any
 * other kind passes the whole action.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0 {
    public final int kind;
    public final Function1 handler;
    public final QbotAction action;

    /**
     * handler must be non-null for every kind, and action must be non-null for kind 0, where its
     * id is read.
     */
    public ActionLambda(Function1 handler, QbotAction action, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.handler.invoke(this.action.id);
                break;
            default:
                this.handler.invoke(this.action);
                break;
        }
        return Unit.INSTANCE;
    }
}
