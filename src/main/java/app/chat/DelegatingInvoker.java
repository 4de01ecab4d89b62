/*
 * Forwards a stored set of arguments to one of six composables, acting as a callback that takes a
 * Composer and change flags and returns Unit. The three generic slots primary, secondary and
 * tertiary are cast per variant to the types that composable expects, so the values given to the
 * constructor must match the chosen variant. The flag, changed and defaults values are kept as
 * given and passed along on each call.
 */
package app.chat;

import java.util.List;
import java.util.Set;
import app.model.AskUserPrompt;
import app.model.ToolUseGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

public final class DelegatingInvoker implements Function2<Object, Object, Object> {
    // Selects which composable this shared lambda class renders.
    public final int variant;
    /**
     * Holds text, a prompt, a selection item or a tool-use group, depending on the variant.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * Passed in the position each callee's signature gives it: second for variants 0 and 1, third
     * for all others.
     */
    public final boolean flag;
    public final Object tertiary;
    /**
     * Change bits captured when the callback was built; each call ORs in 1 before passing them
     * through updateChangedFlags.
     */
    public final int changed;
    /**
     * Forwarded to every callee except the tool-use sheet, whose call takes no defaults argument.
     */
    public final int defaults;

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
     * Fills the same fields as the other constructor, typed for the text-first variants, with the
     * modifier stored in secondary.
     */
    public DelegatingInvoker(String text, boolean flag, Modifier modifier, Object tertiary, int changed, int defaults, int variant) {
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
        // If the variant and the stored values disagree, the first cast fails with
        // ClassCastException instead of drawing other content.
        switch (this.variant) {
            case 0:
                {
                    String text = (String) this.primary;
                    Modifier modifier = (Modifier) this.secondary;
                    List items = (List) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    // With changed equal to 4, for example, 4 | 1 = 5 is what goes into
                    // updateChangedFlags.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    MarkdownUtils.MarkdownText(text, this.flag, modifier, items, currentComposer, flags, this.defaults);
                    break;
                }
            case 1:
                {
                    String text = (String) this.primary;
                    Modifier modifier = (Modifier) this.secondary;
                    String label = (String) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    TextRows.LabeledText(text, this.flag, modifier, label, currentComposer, flags, this.defaults);
                    break;
                }
            case 2:
                {
                    AskUserPrompt prompt = (AskUserPrompt) this.primary;
                    Modifier modifier = (Modifier) this.secondary;
                    // The submit callback is a three-argument function taken from tertiary.
                    Function3 onSubmit = (Function3) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    PromptCards.PromptCard(prompt, modifier, this.flag, onSubmit, currentComposer, flags, this.defaults);
                    break;
                }
            case 3:
                {
                    SelectionItem item = (SelectionItem) this.primary;
                    Function1 onSelect = (Function1) this.secondary;
                    State state = (State) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    SelectionRows.SelectionRow(item, onSelect, this.flag, state, currentComposer, flags, this.defaults);
                    break;
                }
            case 4:
                {
                    String text = (String) this.primary;
                    Function0 onClick = (Function0) this.secondary;
                    Function1 onChange = (Function1) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    InputFields.EditableField(text, onClick, this.flag, onChange, currentComposer, flags, this.defaults);
                    break;
                }
            // Any variant above 4, or any negative one, renders the tool-use sheet.
            default:
                {
                    ToolUseGroup group = (ToolUseGroup) this.primary;
                    Set expandedIds = (Set) this.secondary;
                    Function0 onToggle = (Function0) this.tertiary;
                    Composer currentComposer = (Composer) composer;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    // expandedIds comes from secondary as a Set and onToggle from tertiary as a
                    // no-argument callback.
                    VoiceTimelineKt.ToolUseSheet(group, expandedIds, this.flag, onToggle, currentComposer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
