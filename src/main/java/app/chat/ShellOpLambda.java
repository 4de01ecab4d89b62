/*
 * Re-renders one tool use with the Composer given to invoke. Kind 0 goes to
 * ArtifactComposablesKt.renderToolUse, and any other value goes to
 * ToolUseComposablesKt.showStatusRow.
 */
package app.chat;

import app.model.ToolUse;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ShellOpLambda implements Function2 {
    final public int kind;
    final public ToolUse part;
    final public int count;

    /**
     * The constructor takes kind last, after part and count.
     */
    public ShellOpLambda(ToolUse part, int count, int kind) {
        this.kind = kind;
        this.part = part;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        switch (kind) {
            case 0:
                // Both branches pass count ORed with 1 through updateChangedFlags.
                ArtifactComposablesKt.renderToolUse(this.part, composer, RecomposeScopeImplKt.updateChangedFlags(this.count | 1));
                break;
            default:
                ToolUseComposablesKt.showStatusRow(this.part, composer, RecomposeScopeImplKt.updateChangedFlags(this.count | 1));
        }
        return Unit.INSTANCE;
    }
}
