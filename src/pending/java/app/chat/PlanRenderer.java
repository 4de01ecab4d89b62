package app.chat;

import base.VoidResult;
import callbacks.PairCallback;
import runtime.ComposerHandle;
import runtime.RuntimeHelpers;

/**
 * Restart callback that re-renders the plan at index with fixed flags of 1.
 */
public final class PlanRenderer implements PairCallback {
    public final int variant;
    public final MarkdownRenderPlan plan;
    public final int index;

    public PlanRenderer(MarkdownRenderPlan plan, int index, int changed, int variant) {
        this.variant = variant;
        this.plan = plan;
        this.index = index;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        ComposerHandle composer = (ComposerHandle) o;
        ((Integer) o1).getClass();
        switch (variant) {
            case 0:
                {
                    int flags = RuntimeHelpers.updateChangedFlags(1);
                    TextPlanKt.renderPlan(plan, this.index, composer, flags);
                    break;
                }
            default:
                {
                    int flags = RuntimeHelpers.updateChangedFlags(1);
                    TextPlanKt.renderPlan(plan, this.index, composer, flags);
                    break;
                }
        }
        return VoidResult.INSTANCE;
    }
}
