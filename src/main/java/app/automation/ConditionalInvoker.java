/*
 * Recompose callback that calls one of two AggregationComposables functions again with the
 * captured group, content, scroll flag and callbacks. Kind 0 calls GroupSection and any other kind
 * calls GroupSectionContent. It always returns Unit.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ConditionalInvoker implements Function2 {
    public final int kind;
    public final AutomationTaskConversationGroup $group;
    public final Function2 $content;
    public final boolean $resetScroll;
    public final Function3 $onLongRun;
    public final Function1 $onApprove;

    public ConditionalInvoker(AutomationTaskConversationGroup group, Function2 content, boolean resetScroll, Function3 onLongRun, Function1 onApprove, int i, int kind) {
        this.kind = kind;
        this.$group = group;
        this.$content = content;
        this.$resetScroll = resetScroll;
        this.$onLongRun = onLongRun;
        this.$onApprove = onApprove;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // The changed flags passed on come from updateChangedFlags(1), not from the
                // caller, because this callback receives no flags of its own to forward.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AggregationComposables.GroupSection(this.$group, this.$content, this.$resetScroll, this.$onLongRun, this.$onApprove, composer, flags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AggregationComposables.GroupSectionContent(this.$group, this.$content, this.$resetScroll, this.$onLongRun, this.$onApprove, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
