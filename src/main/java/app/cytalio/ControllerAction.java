/*
 * A click-style callback that opens the details of one stored QbotItem through the owner's
 * controller. The owner is a QbotConnectorBindings.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;

public final class ControllerAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final QbotConnectorBindings owner;
    public final QbotItem item;

    public ControllerAction(final QbotConnectorBindings owner, final QbotItem item, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and every other kind run the same openDetails call. The controller is fetched
        // again on each invocation, not cached.
        switch (kind) {
        default: {
            final QbotItem item = this.item;
            this.owner.getController().openDetails(item);
            break;
        }
        case 0: {
            final QbotItem item2 = this.item;
            this.owner.getController().openDetails(item2);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
