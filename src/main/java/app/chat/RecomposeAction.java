/*
 * Function of a Composer and an Integer that redraws DeviceScreens.showDeviceEditor with the two
 * captured flags, the action and the composable slot. Both variant branches make the same call, so
 * variant has no effect on the result.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecomposeAction implements Function2 {
    public final boolean firstFlag;
    public final Function0 action;
    public final boolean secondFlag;
    public final ComposableLambdaImpl slot;
    public final int changedFlags;
    public final int variant;

    public RecomposeAction(boolean firstFlag, Function0 action, boolean secondFlag, ComposableLambdaImpl slot, int changedFlags, int variant) {
        super();
        this.variant = variant;
        this.firstFlag = firstFlag;
        this.action = action;
        this.secondFlag = secondFlag;
        this.slot = slot;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                // The captured changed flags get bit 0 set before passing through
                // updateChangedFlags, and the ComposableLambdaImpl slot is passed to
                // showDeviceEditor as a Function2.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                DeviceScreens.showDeviceEditor(this.firstFlag, this.action, this.secondFlag, (kotlin.jvm.functions.Function2) this.slot, (Composer) composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                DeviceScreens.showDeviceEditor(this.firstFlag, this.action, this.secondFlag, (kotlin.jvm.functions.Function2) this.slot, (Composer) composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
