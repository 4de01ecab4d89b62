/*
 * Builds the composer input render data and passes it to a caller-supplied content slot. It
 * supports Compose skipping when its inputs are unchanged.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ThemedContentLambda implements Function2<Object, Object, Object> {
    public final Function3 $selectorContent;
    public final SessionComposerState $session;
    public final ComposerAutomation $popupController;
    public final ComposerInputRowState $theme;
    public final ComposerInputRowActions $shape;
    public final float $maxWidth;
    public final float $maxHeight;
    public final boolean $selectorHasExplicitBottom;
    public final float $selectorTopPadding;
    public final float $maxParallelLines;

    public ThemedContentLambda(Function3 selectorContent, SessionComposerState sessionComposerState, ComposerAutomation composerAutomation, ComposerInputRowState composerInputRowState, ComposerInputRowActions composerInputRowActions, float f, float f2, boolean z, float f3, float f4) {
        this.$selectorContent = selectorContent;
        this.$session = sessionComposerState;
        this.$popupController = composerAutomation;
        this.$theme = composerInputRowState;
        this.$shape = composerInputRowActions;
        this.$maxWidth = f;
        this.$maxHeight = f2;
        this.$selectorHasExplicitBottom = z;
        this.$selectorTopPadding = f3;
        this.$maxParallelLines = f4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // A value of 2 in the low two bits means the inputs are unchanged. In that case the body
        // is skipped if the composer allows it; otherwise content is emitted.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // An explicit bottom forces the top padding to 10. Otherwise the captured
            // selectorTopPadding is used.
            float f = (this.$selectorHasExplicitBottom ? 10 : this.$selectorTopPadding);
            float f2 = this.$maxParallelLines;
            // The render data is passed with a fixed change-flag value of 48. The modifier is
            // always the empty Modifier.Companion.
            this.$selectorContent.invoke(new ComposerInputRender(this.$session, this.$popupController, this.$theme, this.$shape, Modifier.Companion, this.$maxWidth, this.$maxHeight, f, f2), composer, 48);
        } else {
            // Skipping jumps to the group end so that previously emitted content is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
