/*
 * A click action for one status section, chosen by actionKind: mode 0 toggles the section and mode
 * 1 and above loads more.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StatusCallbackAction implements Function0<Object> {
    public final int actionKind;
    public final StatusTaskListActions callbacks;
    public final StatusSectionState status;

    public StatusCallbackAction(StatusTaskListActions statusTaskListActions, StatusSectionState statusSectionState, int i) {
        this.actionKind = i;
        this.callbacks = statusTaskListActions;
        this.status = statusSectionState;
    }

    @Override
    public final Object invoke() {
        switch (this.actionKind) {
            case 0:
                // The toggle key is "status:" followed by the enum name. Example: a section named
                // OPEN gives "status:OPEN".
                this.callbacks.onToggleSection.invoke("status:" + this.status.getSection().name());
                return Unit.INSTANCE;
            default:
                // Load-more receives the section enum itself, not a string key.
                this.callbacks.onLoadMore.invoke(this.status.getSection());
                return Unit.INSTANCE;
        }
    }
}
