/*
 * Restart lambda that calls TextPlanKt.renderPlan again for the captured markdown render plan and
 * index when Compose recomposes its scope.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PlanRenderer implements Function2 {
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
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Both branches are identical, so the variant does not change what is drawn. Each passes
        // updateChangedFlags of the constant 1, whose low bit forces recomposition.
        switch (variant) {
            case 0:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    TextPlanKt.renderPlan(plan, this.index, composer, flags);
                    break;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    TextPlanKt.renderPlan(plan, this.index, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
