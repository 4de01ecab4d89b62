/*
 * Runs one of two follow-ups for a QbotAction as a no-argument callback, chosen by mode: either
 * record a linked-session status that carries the action, or open the action's URL through the
 * coordinator's handler and record whether that failed. Both paths call
 * QbotBillingCoordinator.beginAction first. They change the item state and call refresh only when
 * it returns true, and the result is always Unit.
 */
package app.cytalio;

import app.ui.qbot.QbotUiKt;
import com.alnevio.mobile.features.qbot.QbotAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionStep implements Function0<Object> {
    /**
     * A mode of 0 selects the status-only path; every other value, negative ones included, selects
     * the URL path.
     */
    public final int mode;
    public final QbotBillingCoordinator controller;
    public final Marker resolver;
    public final QbotItemState holder;
    public final QbotAction action;

    private final Object perform() {
        switch (this.mode) {
            case 0:
                QbotBillingCoordinator qbotBillingCoordinator = this.controller;
                Marker marker = this.resolver;
                QbotItemState qbotItemState = this.holder;
                // When beginAction returns false, the status is left as it was and no refresh
                // happens.
                if (QbotBillingCoordinator.beginAction(qbotBillingCoordinator, marker, qbotItemState)) {
                    qbotItemState.setStatus(new QbotLinkedSessionStatus(this.action, false));
                    qbotBillingCoordinator.refresh();
                }
                return Unit.INSTANCE;
            default:
                QbotBillingCoordinator qbotBillingCoordinator2 = this.controller;
                Marker marker2 = this.resolver;
                QbotItemState qbotItemState2 = this.holder;
                if (QbotBillingCoordinator.beginAction(qbotBillingCoordinator2, marker2, qbotItemState2)) {
                    QbotCallbackHandler qbotCallbackHandler = qbotBillingCoordinator2.urlHandler;
                    // A null URL throws IllegalArgumentException before the handler runs, so no
                    // state changes on that path.
                    String q = QbotUiKt.getValidUrl(this.action);
                    if (q == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // The handler's result is unboxed as a Boolean and the status stores its
                    // negation: true gives QbotLinkedSessionStatus(null, false) and false gives
                    // (null, true). Refresh runs after setStatus, so it sees the new status.
                    boolean booleanValue = (Boolean) qbotCallbackHandler.invoke(q);
                    QbotLinkedSessionStatus attempt = new QbotLinkedSessionStatus(null, !booleanValue);
                    qbotItemState2.setStatus(attempt);
                    qbotBillingCoordinator2.refresh();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The trailing int comes last in the argument list but becomes mode.
     */
    public ActionStep(QbotBillingCoordinator coordinator, Marker marker, QbotItemState itemState, QbotAction action, int i2) {
        this.mode = i2;
        this.controller = coordinator;
        this.resolver = marker;
        this.holder = itemState;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Both branches call perform, which switches on mode again, so invoke adds no behaviour of
        // its own.
        switch (this.mode) {
            case 0:
                result = perform();
                break;
            default:
                result = perform();
                break;
        }
        return result;
    }
}
