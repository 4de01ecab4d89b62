/*
 * Restart callback that re-renders DeviceScreens.ComposerQueue with the captured queue state,
 * modifier and content. The three classId branches make the same call, each with flags derived
 * from 1 and a last mask of 0, so the selector does not change the result.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import app.session3.ComposerQueueState;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class StateActionLambda implements Function2 {
    public final int classId;
    public final ComposerQueueState $state;
    public final Modifier $modifier;
    public final Function2 $content;

    /**
     * The first int is not stored; only i2 becomes classId.
     */
    public StateActionLambda(ComposerQueueState composerQueueState, Modifier modifier, Function2 function2, int i, int i2) {
        this.classId = i2;
        this.$state = composerQueueState;
        this.$modifier = modifier;
        this.$content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(1);
                // Passes 0 as the last mask argument in every branch.
                DeviceScreens.ComposerQueue(this.$state, this.$modifier, this.$content, composer, i, 0);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.ComposerQueue(this.$state, this.$modifier, this.$content, composer2, i2, 0);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.ComposerQueue(this.$state, this.$modifier, this.$content, composer3, i3, 0);
                return Unit.INSTANCE;
        }
    }
}
