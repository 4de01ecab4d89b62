package app.cytalio;

import app.cache3.QbotHelpers;
import app.callbacks.ActionCallback;
import app.callbacks.PairCallback;
import app.compose.ComposeContext;
import app.compose.ComposeFlags;
import util.core.UnitValue;
import app.modifier.Modifier2;

/**
 * Compose callback that draws the unread locator for the stored id.
 */
public final class TrackedSendAction implements PairCallback {
    public final long id;
    public final boolean flag;
    public final ActionCallback action;
    public final Modifier2 target;

    /**
     * The trailing int is accepted but not stored.
     */
    public TrackedSendAction(long id, boolean flag, ActionCallback callback, Modifier2 modifier, int i10) {
        this.id = id;
        this.flag = flag;
        this.action = callback;
        this.target = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Changed flags are fixed at 1; the second invoke argument is ignored.
        QbotHelpers.UnreadLocator(this.id, this.flag, this.action, this.target, (ComposeContext) obj, ComposeFlags.updateChangedFlags(1));
        return UnitValue.INSTANCE;
    }
}
