package app.chat;

import java.util.List;
import java.util.Set;
import app.model.AskUserPrompt;
import app.model.ToolUseGroup;

/**
 * One lambda class for six composables; variant picks the target and how primary, secondary and
 * tertiary are cast.
 */
public final class DelegatingInvoker implements jc.n_2 {
    // Selects which composable this shared lambda class renders.
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final boolean flag;
    public final Object tertiary;
    public final int changed;
    public final int defaults;

    /**
     * Field order matches the call order for variants 2 to 5.
     */
    public DelegatingInvoker(Object primary, Object secondary, boolean flag, Object tertiary, int changed, int defaults, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.tertiary = tertiary;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Text variants place the flag before the modifier in their arguments; this constructor only
     * reorders them into the same fields.
     */
    public DelegatingInvoker(String text, boolean flag, a1.r_2 modifier, Object tertiary, int changed, int defaults, int variant) {
        this.variant = variant;
        this.primary = text;
        this.flag = flag;
        this.secondary = modifier;
        this.tertiary = tertiary;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.variant) {
            case 0:
                {
                    String text = (String) this.primary;
                    a1.r_2 modifier = (a1.r_2) this.secondary;
                    List items = (List) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    // Setting bit 0 of the changed flags marks the recomposition as forced, in the
                    // same way for every branch.
                    int flags = O0.b_2.K(this.changed | 1);
                    MarkdownUtils.MarkdownText(text, this.flag, modifier, items, currentComposer, flags, this.defaults);
                    break;
                }
            case 1:
                {
                    String text = (String) this.primary;
                    a1.r_2 modifier = (a1.r_2) this.secondary;
                    String label = (String) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    int flags = O0.b_2.K(this.changed | 1);
                    TextRows.LabeledText(text, this.flag, modifier, label, currentComposer, flags, this.defaults);
                    break;
                }
            case 2:
                {
                    AskUserPrompt prompt = (AskUserPrompt) this.primary;
                    a1.r_2 modifier = (a1.r_2) this.secondary;
                    jc.o_2 onSubmit = (jc.o_2) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    int flags = O0.b_2.K(this.changed | 1);
                    // The prompt card takes the flag after the modifier, unlike the text variants.
                    PromptCards.PromptCard(prompt, modifier, this.flag, onSubmit, currentComposer, flags, this.defaults);
                    break;
                }
            case 3:
                {
                    SelectionItem item = (SelectionItem) this.primary;
                    jc.k_2 onSelect = (jc.k_2) this.secondary;
                    O0.b1_2 state = (O0.b1_2) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    int flags = O0.b_2.K(this.changed | 1);
                    // A wrong variant for the stored objects fails here with a ClassCastException,
                    // not at construction.
                    SelectionRows.SelectionRow(item, onSelect, this.flag, state, currentComposer, flags, this.defaults);
                    break;
                }
            case 4:
                {
                    String text = (String) this.primary;
                    jc.a_2 onClick = (jc.a_2) this.secondary;
                    jc.k_2 onChange = (jc.k_2) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    int flags = O0.b_2.K(this.changed | 1);
                    InputFields.EditableField(text, onClick, this.flag, onChange, currentComposer, flags, this.defaults);
                    break;
                }
            // Every variant above 4 falls through to the tool-use group card.
            default:
                {
                    ToolUseGroup group = (ToolUseGroup) this.primary;
                    Set expandedIds = (Set) this.secondary;
                    jc.a_2 onToggle = (jc.a_2) this.tertiary;
                    O0.p_2 currentComposer = (O0.p_2) composer;
                    int flags = O0.b_2.K(this.changed | 1);
                    ToolUseViews.ToolUseGroupCard(group, expandedIds, this.flag, onToggle, currentComposer, flags, this.defaults);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
