/*
 * Compose content that lays out ComposerBar across the full width at a fixed height, with its top
 * padding reduced and its bottom padding increased by twice an action size. It either skips when
 * the runtime allows, or passes its seven captured state objects in constructor order, plus a
 * padded modifier, to ComposerBar.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.Modifier;

public final class ContentLayoutLambda implements Function2<Object, Object, Object> {
    public final SessionComposerState $theme;
    public final ComposerAutomation $dimens;
    public final ComposerFooterState $spacing;
    public final ComposerFooterActions $colors;
    public final float $buttonSize;
    public final ComposerFooterPadding $contentPadding;
    public final PaddingValues $safeInsets;
    public final float $actionButtonSize;
    public final SessionComposerActions $state;
    public final ComposerStyle $styling;

    /**
     * Arguments land in fields whose names do not follow their types. The ComposerBar call reads
     * them back in the constructor's order, so that order is what counts.
     */
    public ContentLayoutLambda(SessionComposerState sessionComposerState, SessionComposerActions sessionComposerActions, ComposerStyle composerStyle, ComposerAutomation automationConfig, ComposerFooterState composerFooterState, ComposerFooterActions composerFooterActions, float f, ComposerFooterPadding composerFooterPadding, PaddingValues safeInsets, float f2) {
        this.$theme = sessionComposerState;
        this.$state = sessionComposerActions;
        this.$styling = composerStyle;
        this.$dimens = automationConfig;
        this.$spacing = composerFooterState;
        this.$colors = composerFooterActions;
        this.$buttonSize = f;
        this.$contentPadding = composerFooterPadding;
        this.$safeInsets = safeInsets;
        this.$actionButtonSize = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips only when the low two bits of the changed mask equal 2 and the composer reports it
        // may skip; any other mask recomposes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            Modifier modifier = JavaDpLayout.height(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), this.$buttonSize);
            float f2 = this.$actionButtonSize;
            ComposerFooterPadding composerFooterPadding = this.$contentPadding;
            float f3 = composerFooterPadding.start;
            PaddingValues safeInsets = this.$safeInsets;
            // The sides use contentPadding.start and contentPadding.end. The top is the top safe
            // inset minus twice the action size, and the bottom is the bottom inset plus twice it.
            // With a top inset of 24, a bottom inset of 10 and an action size of 4, the top is 16
            // and the bottom is 18.
            ComposerBarKt.ComposerBar(ChatButtons.INSTANCE, this.$theme, this.$state, this.$styling, this.$dimens, this.$spacing, this.$colors, JavaDpLayout.padding(modifier, f3, JavaDpLayout.topPadding(safeInsets) - (2 * f2), composerFooterPadding.end, JavaDpLayout.bottomPadding(safeInsets) + (f2 * 2)), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
