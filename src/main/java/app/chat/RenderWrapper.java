/*
 * Composable callback that redraws the offline sheet for a view mode with its dismiss handler. It
 * passes the stored changed flags, with the lowest bit set, through updateChangedFlags. Every kind
 * value takes the same call.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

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
        Composer composer = (Composer) child;
        switch (kind) {
            case 0: {
                // changed | 1 keeps the caller's bits and adds the lowest one. For example, 6
                // becomes 7, and 7 stays 7.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                DeviceScreens.showOfflineSheet(viewMode, this.onDismiss, composer, flags);
                break;
            }
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                DeviceScreens.showOfflineSheet(viewMode, this.onDismiss, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
