/*
 * A Compose content lambda that renders actions.ActionSheetKt.ActionSheet for a stored
 * StateHolder3 target when the composer invokes it as a Function2 of Composer and an Int. The Int
 * argument is unboxed but never used, and the flags come from a fixed value instead.
 */
package app.cytalio;

public final class ActionSheetFunction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final StateHolder3 target;

    public ActionSheetFunction(final StateHolder3 target, final int n, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Number)o2).intValue();
        // Every kind value, including 0, 1 and any other, makes the same ActionSheet call, so kind
        // changes nothing about the output.
        switch (kind) {
        default: {
            // updateChangedFlags(1) gives the restart flags handed to ActionSheet; the same
            // constant is used in all three branches.
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            actions.ActionSheetKt.ActionSheet(this.target, composer, updateChangedFlags);
            break;
        }
        case 1: {
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            actions.ActionSheetKt.ActionSheet(this.target, composer, updateChangedFlags2);
            break;
        }
        case 0: {
            final int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            actions.ActionSheetKt.ActionSheet(this.target, composer, updateChangedFlags3);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
