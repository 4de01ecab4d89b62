/*
 * Adapts two BlockRenderer functions to Compose's two-argument lambda form, so its recompose scope
 * can draw a block again with the same inputs. The kind fixed at construction picks the call: 0
 * and 1 go to renderDetailsBlock, and 2 or any other value goes to renderRawBlock. Each call
 * receives the stored text, visibility and flags.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableRenderer2 implements Function2<Object, Object, Object> {
    public final int kind;
    public final String text;
    public final MarkdownCodeActionVisibility visibility;
    public final int flags;

    public ComposableRenderer2(String text, MarkdownCodeActionVisibility visibility, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.visibility = visibility;
        this.flags = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int forwarded = this.flags;
        switch (this.kind) {
            default:
                Composer composer3 = (Composer) p1;
                // The low bit is set before updateChangedFlags, so stored flags of 6 go in as 7;
                // each branch repeats this same step.
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(forwarded | 1);
                BlockRenderer.renderRawBlock(this.text, this.visibility, composer3, changed4);
                return Unit.INSTANCE;
            case 2:
                Composer composer2 = (Composer) p1;
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(forwarded | 1);
                BlockRenderer.renderRawBlock(this.text, this.visibility, composer2, changed3);
                return Unit.INSTANCE;
            case 1:
                Composer composer1 = (Composer) p1;
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(forwarded | 1);
                BlockRenderer.renderDetailsBlock(this.text, this.visibility, composer1, changed2);
                return Unit.INSTANCE;
            case 0:
                Composer composer0 = (Composer) p1;
                int changed = RecomposeScopeImplKt.updateChangedFlags(forwarded | 1);
                BlockRenderer.renderDetailsBlock(this.text, this.visibility, composer0, changed);
                return Unit.INSTANCE;
        }
    }
}
