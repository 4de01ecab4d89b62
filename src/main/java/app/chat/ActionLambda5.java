/*
 * Re-runs EntryItem with the captured action, two flags, click handler and modifier when Compose
 * invokes it with a Composer, then returns Unit. Each kind value leads to the same call.
 */
package app.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ActionLambda5 implements Function2 {
    final public Function2 action;
    final public boolean flag1;
    final public boolean flag2;
    final public Function1 onClick;
    final public Modifier modifier;
    final public int kind;

    public ActionLambda5(Function2 action, boolean flag1, boolean flag2, Function1 onClick, Modifier modifier, int changedBits, int kind) {
        this.action = action;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.onClick = onClick;
        this.modifier = modifier;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches make the same call, so kind does not change what gets rendered.
        switch (kind) {
            case 0: {
                Composer $composer = (Composer) p1;
                EntryUiKt.EntryItem(action, flag1, flag2, onClick, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            }
            default: {
                Composer $composer = (Composer) p1;
                EntryUiKt.EntryItem(action, flag1, flag2, onClick, modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
