package app.chat;

import app.model.ToolUse;

/**
 * Recomposition lambda for a tool-use entry. Kind 9 shows the dialog, and every other kind shows
 * the list item.
 */
public final class ComposeFunctionWrapper implements jc.n_2 {
    public final int kind;
    public final jc.a_2 $enabledText;
    /**
     * Holds the caller's change bits, not text. They are ORed with 1 when passed on, so the
     * restart always recomposes.
     */
    public final int $visibleText;
    public final ToolUse $widget;

    public ComposeFunctionWrapper(ToolUse toolUse, jc.a_2 enabledText, int i, int i2) {
        this.kind = i2;
        this.$widget = toolUse;
        this.$enabledText = enabledText;
        this.$visibleText = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // A change mask of visibleText | 1 keeps the original bits and adds the
                // forced-change bit. For example, 6 becomes 7.
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer, O0.b_2.K(this.$visibleText | 1));
                break;
            case 1:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer2, O0.b_2.K(this.$visibleText | 1));
                break;
            case 2:
                O0.p_2 composer3 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer3, O0.b_2.K(this.$visibleText | 1));
                break;
            case 3:
                O0.p_2 composer4 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer4, O0.b_2.K(this.$visibleText | 1));
                break;
            case 4:
                O0.p_2 composer5 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer5, O0.b_2.K(this.$visibleText | 1));
                break;
            case 5:
                O0.p_2 composer6 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer6, O0.b_2.K(this.$visibleText | 1));
                break;
            case 6:
                O0.p_2 composer7 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer7, O0.b_2.K(this.$visibleText | 1));
                break;
            case 7:
                O0.p_2 composer8 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer8, O0.b_2.K(this.$visibleText | 1));
                break;
            case 8:
                O0.p_2 composer9 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer9, O0.b_2.K(this.$visibleText | 1));
                break;
            case 9:
                O0.p_2 composer10 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // Only this kind opens the dialog form.
                ToolUseComposablesKt.showToolUseDialog(this.$widget, this.$enabledText, composer10, O0.b_2.K(this.$visibleText | 1));
                break;
            case 10:
                O0.p_2 composer11 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer11, O0.b_2.K(this.$visibleText | 1));
                break;
            // Any kind above 10 also renders the plain item.
            default:
                O0.p_2 composer12 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ToolUseComposablesKt.showToolUseItem(this.$widget, this.$enabledText, composer12, O0.b_2.K(this.$visibleText | 1));
                break;
        }
        return Vb.r_2.a;
    }
}
