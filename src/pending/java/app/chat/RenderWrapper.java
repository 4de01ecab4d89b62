package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes the offline sheet; both kinds make the same call.
 */
public final class RenderWrapper implements Function2 {
    public final int kind;
    public final ViewMode viewMode;
    public final Function0 onDismiss;
    public final int changed;

    public RenderWrapper(ViewMode viewMode, Function0 onDismiss, int changed, int kind) {
        this.kind = kind;
        this.viewMode = viewMode;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object child, Object changedFlags) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) child;
        switch (kind) {
            case 0: {
                // Sets bit 0 on the caller's changed flags before passing them on.
                int flags = O0.b_2.K(changed | 1);
                DeviceScreens.showOfflineSheet(viewMode, this.onDismiss, composer, flags);
                break;
            }
            default: {
                int flags = O0.b_2.K(changed | 1);
                DeviceScreens.showOfflineSheet(viewMode, this.onDismiss, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
