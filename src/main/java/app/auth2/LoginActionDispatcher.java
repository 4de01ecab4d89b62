/*
 * Captures the arguments of one of two composable calls and replays them when Compose invokes it
 * with a Composer and a changed mask. The constructor chosen fixes variant: the five-argument one
 * selects LoginScreen.LoginActionButton, and the six-argument one selects
 * VoiceComponents.INSTANCE.showMenuRow. invoke reads the incoming mask but never uses its value,
 * and it returns Unit.
 */
package app.auth2;

import app.chat.VoiceComponents;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LoginActionDispatcher implements Function2<Object, Object, Object> {
    /**
     * Set to 0 or 1 only by the constructors; invoke treats every value other than 0 as the
     * menu-row case.
     */
    public final int variant;
    public final Function0 action;
    public final Modifier modifier;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * In variant 0 this is OR-ed with 1 to build the changed mask; in variant 1 it is passed
     * through unchanged as the last argument to showMenuRow.
     */
    public final int flags;

    public LoginActionDispatcher(boolean firstFlag, boolean secondFlag, Function0 action, Modifier modifier, int flags) {
        this.variant = 0;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.action = action;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * The changed argument is not stored; only flags is kept.
     */
    public LoginActionDispatcher(Function0 action, Modifier modifier, boolean firstFlag, boolean secondFlag, int changed, int flags) {
        this.variant = 1;
        this.action = action;
        this.modifier = modifier;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                LoginScreen.LoginActionButton(this.firstFlag, this.secondFlag, this.action, this.modifier, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                VoiceComponents.INSTANCE.showMenuRow(this.action, this.modifier, this.firstFlag, this.secondFlag, composer, changed, this.flags);
                break;
            }
        }
        return unit;
    }
}
