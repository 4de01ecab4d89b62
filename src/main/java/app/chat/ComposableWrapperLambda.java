/*
 * Restart callback that re-renders a Mermaid code block through
 * MermaidDiagramUi.renderMermaidBlock with the captured code, modifier and code-action visibility.
 * classId picks a branch, but every branch makes the same call with the same arguments, so the
 * rendered result does not depend on it. The second invoke argument is cast to Integer and
 * otherwise ignored.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposableWrapperLambda implements Function2 {
    /**
     * Branch selector taken from the constructor's last argument; 0, 1 and any other value each
     * have a branch.
     */
    public final int classId;
    public final String $code;
    public final Modifier $modifier;
    public final MarkdownCodeActionVisibility $visibility;
    public final int $$changed;

    /**
     * Argument order differs from field order: i is the changed mask and i2 the branch selector.
     */
    public ComposableWrapperLambda(String str, Modifier modifier, MarkdownCodeActionVisibility markdownCodeActionVisibility, int i, int i2) {
        this.classId = i2;
        this.$code = str;
        this.$modifier = modifier;
        this.$visibility = markdownCodeActionVisibility;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 of the captured mask is set before it goes through updateChangedFlags.
                int it = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MermaidDiagramUi.renderMermaidBlock(this.$code, this.$modifier, this.$visibility, composer, it);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int it2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MermaidDiagramUi.renderMermaidBlock(this.$code, this.$modifier, this.$visibility, composer2, it2);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int it3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MermaidDiagramUi.renderMermaidBlock(this.$code, this.$modifier, this.$visibility, composer3, it3);
                break;
        }
        return Unit.INSTANCE;
    }
}
