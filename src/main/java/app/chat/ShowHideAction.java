/*
 * Function of a Composer and an Integer that redraws EntryUiKt.EntryHost with the two captured
 * flags; both variant branches make the same call.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowHideAction implements Function2 {
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int variant;

    /**
     * The flags argument is not kept; invoke always passes updateChangedFlags(1) as the changed
     * value and only null-checks the Integer argument.
     */
    public ShowHideAction(int flags, int variant, boolean firstFlag, boolean secondFlag) {
        this.variant = variant;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.variant) {
            case 0: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                EntryUiKt.EntryHost(this.firstFlag, this.secondFlag, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer)obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                EntryUiKt.EntryHost(this.firstFlag, this.secondFlag, composer, changed);
            }
        }

        return Unit.INSTANCE;
    }
}
