/*
 * Restart callback that re-renders ChatButtons.TextFieldContent with the captured composer state,
 * automation settings, row state, row actions, modifier and four paddings.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SizedComposeLambda implements Function2 {
    public final float $bottomPadding;
    public final float $endPadding;
    public final ComposerAutomation $fieldColors;
    public final Modifier $modifier;
    public final float $startPadding;
    public final float $topPadding;
    public final SessionComposerState $layout;
    public final ComposerInputRowActions $shape;
    public final ComposerInputRowState $typography;

    /**
     * Field names differ from their contents: $layout holds the SessionComposerState, $fieldColors
     * the automation config, $typography the row state and $shape the row actions; the trailing
     * int is not stored.
     */
    public SizedComposeLambda(SessionComposerState sessionComposerState, ComposerAutomation automationConfig, ComposerInputRowState composerInputRowState, ComposerInputRowActions composerInputRowActions, Modifier modifier, float f, float f2, float f3, float f4, int i) {
        this.$layout = sessionComposerState;
        this.$fieldColors = automationConfig;
        this.$typography = composerInputRowState;
        this.$shape = composerInputRowActions;
        this.$modifier = modifier;
        // Paddings are kept in start, end, top, bottom order, the same order they are passed on.
        this.$startPadding = f;
        this.$endPadding = f2;
        this.$topPadding = f3;
        this.$bottomPadding = f4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags come from the constant 1, not from a captured mask.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        ChatButtons.TextFieldContent(this.$layout, this.$fieldColors, this.$typography, this.$shape, this.$modifier, this.$startPadding, this.$endPadding, this.$topPadding, this.$bottomPadding, composer, changed);
        return Unit.INSTANCE;
    }
}
