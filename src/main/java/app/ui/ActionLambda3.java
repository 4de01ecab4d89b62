/*
 * Holds the arguments of one of two ColoredText composable calls and replays that call when
 * invoked with a Composer and an Integer, returning Unit. The constructor used fixes caseId, and
 * caseId picks the call: the five-argument form leads to intrinsicSizeOrDefault, the four-argument
 * form to layout.
 */
package app.ui;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionLambda3 implements Function2 {
    public final int caseId;
    public final String label;
    public final long color;
    public final Modifier target;
    public final int flags;

    public ActionLambda3(String label, long color, Modifier target, int changed, int flags) {
        this.caseId = 0;
        this.label = label;
        this.color = color;
        this.flags = flags;
        this.target = target;
    }

    public ActionLambda3(String label, long color, Modifier target, int flags) {
        this.caseId = 1;
        this.label = label;
        this.color = color;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.caseId) {
            case 0:
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // Case 0 always passes the constant 1 to updateChangedFlags and hands flags on as
                // a separate trailing argument, whereas case 1 folds flags into the changed mask
                // with bit 0 set.
                int changedFlag = RecomposeScopeImplKt.updateChangedFlags(1);
                ColoredText.intrinsicSizeOrDefault(label, color, target, composer, changedFlag, flags);
                break;
            default:
                Composer composer1 = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changedFlag1 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ColoredText.layout(label, color, target, composer1, changedFlag1);
                break;
        }

        return Unit.INSTANCE;
    }
}
