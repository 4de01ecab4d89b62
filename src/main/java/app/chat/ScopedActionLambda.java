/*
 * A Compose restart lambda that re-renders either a labeled action or the Mermaid view tabs, using
 * the captured label and callback.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScopedActionLambda implements Function2<Object, Object, Object> {
    public final int actionKind;
    public final String label;
    public final Function1 callback;

    /**
     * The third int argument is not stored.
     */
    public ScopedActionLambda(String label, Function1 callback, int i, int actionKind) {
        this.actionKind = actionKind;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int actionKind = this.actionKind;
        Composer c = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (actionKind) {
            case 0:
                // Mode 0 passes the constant 49 to updateChangedFlags, while the other modes pass
                // 1. Each mode therefore hands its composable a different set of change bits.
                int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                NewTaskScreens.LabeledAction(this.label, this.callback, c, changed);
                return Unit.INSTANCE;
            case 1:
                // Mode 1 is the only one that renders the diagram view tabs.
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                MermaidDiagramUi.renderViewTabs(this.label, this.callback, c, changed2);
                return Unit.INSTANCE;
            default:
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(1);
                // Modes 2 and above render the same labeled action as mode 0, but with flags 1
                // instead of 49.
                NewTaskScreens.LabeledAction(this.label, this.callback, c, changed3);
                return Unit.INSTANCE;
        }
    }
}
