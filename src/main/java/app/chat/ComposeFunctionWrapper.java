/*
 * Adapts a ToolUse and a no-argument callback into two-argument Compose content that draws either
 * a tool-use item or a tool-use dialog. The caller supplies the Composer as the first argument.
 * The changed mask sent on comes from the stored int, not from the second argument. The kind field
 * picks the target: 9 renders showToolUseDialog, and every other value, including ones outside 0
 * to 10, renders showToolUseItem with the same arguments.
 */
package app.chat;

import app.model.ToolUse;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeFunctionWrapper implements Function2<Object, Object, Object> {
    /**
     * Selector for the branch in invoke. Only 9 behaves differently, since all other cases and the
     * default make the same showToolUseItem call.
     */
    public final int kind;
    public final Function0 $enabledText;
    /**
     * Base changed mask, forwarded to the composable after its lowest bit is set.
     */
    public final int $visibleText;
    public final ToolUse $widget;

    /**
     * The third int becomes the forwarded mask and the fourth the selector, so swapping them
     * changes both the target and the mask. For example, (w, f, 0, 9) gives a dialog while (w, f,
     * 9, 0) gives an item.
     */
    public ComposeFunctionWrapper(ToolUse toolUse, Function0 enabledText, int i, int i2) {
        this.kind = i2;
        this.$widget = toolUse;
        this.$enabledText = enabledText;
        this.$visibleText = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0 to 8, 10 and the default are identical, so a new kind only needs its own case if
        // it must call something other than showToolUseItem.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // ORing in 1 turns the lowest bit of the mask on before updateChangedFlags adjusts
                // it, so a stored 4 is sent as updateChangedFlags(5).
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer4, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer5, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer6, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer7, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer8, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer9, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Number) obj2).intValue();
                // The only branch that opens the dialog variant; the widget, callback and mask are
                // passed exactly as in the item branches.
                ToolUseComposablesKt.showToolUseDialog(this.$widget, this.$enabledText, composer10, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            case 10:
                Composer composer11 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer11, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
            default:
                Composer composer12 = (Composer) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer12, RecomposeScopeImplKt.updateChangedFlags(this.$visibleText | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
