/*
 * Click action for a turn's like or dislike control. It logs a vm_turn_action line with the
 * session ID, turn ID, action and activate value, and then calls onToggle. Variant 0 logs
 * action=like, and any other variant logs action=dislike.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TurnLikeAction implements Function0 {
    public final int variant;
    public final app.model.VmTimelineItem turn;
    public final boolean isLiked;
    public final Function0 onToggle;

    public TurnLikeAction(app.model.VmTimelineItem vmTimelineItem, boolean z, Function0 actionCallback, int i) {
        this.variant = i;
        this.turn = vmTimelineItem;
        this.isLiked = z;
        this.onToggle = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                String str = this.turn.getScope().getSessionID();
                String str2 = this.turn.getTurnID();
                // activate is the inverse of isLiked, so a turn that is currently liked logs
                // activate=false.
                boolean z = !this.isLiked;
                app.diagnostics.AppLogger.INSTANCE.infoState(app.startup2.TextUtils2.INSTANCE.buildStrings("vm_turn_action sid=", str, " turn=", str2, " action=like activate=").append(z).toString());
                // Logging runs before the toggle, so the log reflects the liked state captured at
                // construction.
                this.onToggle.invoke();
                return Unit.INSTANCE;
            default:
                String str3 = this.turn.getScope().getSessionID();
                String str4 = this.turn.getTurnID();
                boolean z2 = !this.isLiked;
                app.diagnostics.AppLogger.INSTANCE.infoState(app.startup2.TextUtils2.INSTANCE.buildStrings("vm_turn_action sid=", str3, " turn=", str4, " action=dislike activate=").append(z2).toString());
                this.onToggle.invoke();
                return Unit.INSTANCE;
        }
    }
}
