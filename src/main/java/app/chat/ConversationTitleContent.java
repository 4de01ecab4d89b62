/*
 * Composable body for the empty conversation header. It draws a top spacer, then the stamp artwork
 * for StorageLocation.FIRST_USE or the task-list empty state for any other value. After that it
 * draws a localized title and subtitle, each revealed through StampAnimations.applyStampReveal at
 * the TITLE and SUBTITLE steps with the shared stampColors state. Spacer heights come from the
 * captured padding and gap values, and text colors come from the theme locals.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

public final class ConversationTitleContent implements Function2 {
    public final float $topPadding;
    public final StorageLocation $viewState;
    public final State $stampColors;
    public final float $sectionGap;
    public final float $bodyGap;

    public ConversationTitleContent(float f, StorageLocation emptyStateVariant, State stampColors, float f2, float f3) {
        this.$topPadding = f;
        this.$viewState = emptyStateVariant;
        this.$stampColors = stampColors;
        this.$sectionGap = f2;
        this.$bodyGap = f3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Content is emitted unless the low two flag bits equal 2 and the composer can skip. In
        // that case the else branch keeps the prior output.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            Modifier modifierCompanion = Modifier.Companion;
            SpacerKt.Spacer(JavaDpLayout.height(modifierCompanion, this.$topPadding), composer, 0);
            // Only FIRST_USE shows the stamp artwork. Every other value, null included, goes to
            // TaskListUiKt.EmptyState.
            if (this.$viewState == StorageLocation.FIRST_USE) {
                // Both branches open a replace group and share the single endReplaceGroup below,
                // so every branch must open one.
                composer.startReplaceGroup(1904236589);
                StampAnimations.EmptyStampContent(this.$stampColors, composer, 0);
            } else {
                composer.startReplaceGroup(1904237641);
                TaskListUiKt.EmptyState(this.$viewState, null, composer, 0, 2);
            }
            composer.endReplaceGroup();
            // The height subtracts the top padding. With topPadding 8, sectionGap 12 and bodyGap 6
            // it is 18 + 12 - 8 + 6 = 28. A topPadding larger than 18 + sectionGap + bodyGap makes
            // the height negative.
            SpacerKt.Spacer(JavaDpLayout.height(modifierCompanion, (18 + this.$sectionGap) - this.$topPadding + this.$bodyGap), composer, 0);
            String localizedString = app.diagnostics.LocalizedStrings.getLocalizedString(2131887130, new Object[0], composer);
            // Theme colors are read inside small replace groups: textPrimary for the title, and
            // textSecondary below for the subtitle.
            composer.startReplaceGroup(-115937258);
            long j = app.ui.ThemeLocals.getThemeLocals(composer).textPrimary;
            composer.endReplaceGroup();
            // The title and subtitle reveals use identical arguments except for the AnimationStep.
            // The trailing ints are flag masks that must stay consistent with the arguments
            // passed.
            Modifier modifierApplyStampReveal = StampAnimations.applyStampReveal(modifierCompanion, this.$stampColors, AnimationStep.TITLE, 2.0f, false, composer, 3462, 8);
            // Font size and line height both go through AgentUiUtils.packIntSize, with 20 and 30,
            // the same for title and subtitle.
            long fontSize = app.sellerel.AgentUiUtils.packIntSize(20);
            long lineHeight = app.sellerel.AgentUiUtils.packIntSize(30);
            // The title uses medium font weight. The other optional text parameters are left null,
            // zero or false.
            app.auth2.TextComposable.Text(localizedString, modifierApplyStampReveal, j, fontSize, null, FontWeight.Companion.getMedium(), null, 0L, null, (TextAlign) null, lineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129488);
            // A fixed spacer of height 4 separates the title from the subtitle.
            SpacerKt.Spacer(JavaDpLayout.height(modifierCompanion, 4), composer, 0);
            String localizedString2 = app.diagnostics.LocalizedStrings.getLocalizedString(2131887129, new Object[0], composer);
            composer.startReplaceGroup(-9505286);
            long j2 = app.ui.ThemeLocals.getThemeLocals(composer).textSecondary;
            composer.endReplaceGroup();
            Modifier modifierApplyStampReveal2 = StampAnimations.applyStampReveal(modifierCompanion, this.$stampColors, AnimationStep.SUBTITLE, 2.0f, false, composer, 3462, 8);
            long fontSize2 = app.sellerel.AgentUiUtils.packIntSize(20);
            long lineHeight2 = app.sellerel.AgentUiUtils.packIntSize(30);
            // Subtitle passes null where the title passes androidx.compose.ui.text.font.FontWeight.f, and the flag masks differ to
            // match.
            app.auth2.TextComposable.Text(localizedString2, modifierApplyStampReveal2, j2, fontSize2, null, null, null, 0L, null, (TextAlign) null, lineHeight2, 0, false, 0, 0, null, null, composer, 3072, 6, 129520);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
