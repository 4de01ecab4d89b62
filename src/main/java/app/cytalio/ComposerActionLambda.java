/*
 * Re-invokes a schedule composable as a Compose restart lambda, passing the captured state, flag
 * and view model; kind picks the menu or the dialog.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.qbot.QbotUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposerActionLambda implements Function2 {

    public final QbotScheduleState target;
    public final boolean flag;
    public final QbotScheduleViewModel gate;
    /**
     * Chooses the composable: 0 and any value other than 1 or 2 show ScheduleMoreMenu, while 1 and
     * 2 show ScheduleDialog.
     */
    public final int kind;

    /**
     * kind is the last argument; the int before it is not stored.
     */
    public ComposerActionLambda(final QbotScheduleState target, final boolean flag, final QbotScheduleViewModel gate, final int ignored, final int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.gate = gate;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                // Each branch forwards changed flags built from 1 rather than the incoming mask.
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotUiKt.ScheduleMoreMenu(this.target, this.flag, this.gate, composer, key);
                break;
            }
            case 1: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                // Case 2 makes the same call as case 1, and the default makes the same call as
                // case 0, so each pair renders identically.
                QbotUiKt.ScheduleDialog(this.target, this.flag, this.gate, composer, key);
                break;
            }
            case 2: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotUiKt.ScheduleDialog(this.target, this.flag, this.gate, composer, key);
                break;
            }
            default: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotUiKt.ScheduleMoreMenu(this.target, this.flag, this.gate, composer, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
