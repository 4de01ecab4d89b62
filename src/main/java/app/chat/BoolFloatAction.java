/*
 * Function of a Composer and an Integer that re-invokes ChatButtons.AddButton with the two
 * captured flags, the float amount and the click action.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BoolFloatAction implements Function2 {
    public final boolean firstFlag;
    public final float amount;
    public final boolean secondFlag;
    public final Function0 action;
    public final int changedFlags;

    public BoolFloatAction(boolean firstFlag, float amount, boolean secondFlag, Function0 action, int changedFlags) {
        this.firstFlag = firstFlag;
        this.amount = amount;
        this.secondFlag = secondFlag;
        this.action = action;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Integer) obj2).getClass();
        // Bit 0 is ORed into the captured flags before they pass through updateChangedFlags and
        // become AddButton's changed argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ChatButtons.AddButton(firstFlag, amount, secondFlag, action,(Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
