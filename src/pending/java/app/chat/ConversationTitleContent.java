package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable body for the empty conversation header: spacer, artwork or empty state, then a title
 * and subtitle that reveal in stamp order.
 */
public final class ConversationTitleContent implements Function2 {
    public final float $topPadding;
    public final EmptyStateVariant $viewState;
    public final O0.b1_2 $stampColors;
    public final float $sectionGap;
    public final float $bodyGap;

    public ConversationTitleContent(float f, EmptyStateVariant emptyStateVariant, O0.b1_2 stampColors, float f2, float f3) {
        this.$topPadding = f;
        this.$viewState = emptyStateVariant;
        this.$stampColors = stampColors;
        this.$sectionGap = f2;
        this.$bodyGap = f3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        // Low two bits equal to 2 means no inputs changed; if the composer may also skip, the
        // whole body is skipped.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.E()) {
            a1.o_2 modifierCompanion = a1.o_2.a;
            r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifierCompanion, this.$topPadding));
            // Only FIRST_USE shows the stamp artwork; every other variant goes to the generic
            // empty state.
            if (this.$viewState == EmptyStateVariant.FIRST_USE) {
                composer.e0(1904236589);
                StampAnimations.EmptyStampContent(this.$stampColors, composer, 0);
            } else {
                composer.e0(1904237641);
                TaskListUiKt.EmptyState(this.$viewState, null, composer, 0);
            }
            composer.q(false);
            // Second spacer height is 18 plus sectionGap minus topPadding plus bodyGap, e.g. 18 +
            // 12 - 8 + 6 = 28.
            r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifierCompanion, (18 + this.$sectionGap) - this.$topPadding + this.$bodyGap));
            String localizedString = app.diagnostics.LocalizedStrings.getLocalizedString(2131887130, new Object[0], composer);
            composer.e0(-115937258);
            long j = app.ui.ThemeLocals.getThemeLocals(composer).primaryText;
            composer.q(false);
            // Title uses AnimationStep.TITLE and subtitle uses SUBTITLE, so the two lines reveal
            // as separate steps.
            a1.r_2 modifierApplyStampReveal = StampAnimations.applyStampReveal(modifierCompanion, this.$stampColors, AnimationStep.TITLE, 2.0f, false, composer, 3462, 8);
            long fontSize = app.sellerel.AgentUiUtils.packIntSize(20);
            long lineHeight = app.sellerel.AgentUiUtils.packIntSize(30);
            K0.V0_2.b(localizedString, modifierApplyStampReveal, j, fontSize, null, O1.t_2.f, null, 0L, null, new V1.k_2(3), lineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129488);
            r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.g(modifierCompanion, 4));
            String localizedString2 = app.diagnostics.LocalizedStrings.getLocalizedString(2131887129, new Object[0], composer);
            composer.e0(-9505286);
            long j2 = app.ui.ThemeLocals.getThemeLocals(composer).secondaryText;
            composer.q(false);
            a1.r_2 modifierApplyStampReveal2 = StampAnimations.applyStampReveal(modifierCompanion, this.$stampColors, AnimationStep.SUBTITLE, 2.0f, false, composer, 3462, 8);
            long fontSize2 = app.sellerel.AgentUiUtils.packIntSize(20);
            long lineHeight2 = app.sellerel.AgentUiUtils.packIntSize(30);
            // Subtitle passes null where the title passes O1.t_2.f, and the flag masks differ to
            // match.
            K0.V0_2.b(localizedString2, modifierApplyStampReveal2, j2, fontSize2, null, null, null, 0L, null, new V1.k_2(3), lineHeight2, 0, false, 0, 0, null, null, composer, 3072, 6, 129520);
        } else {
            composer.Y();
        }
        return Unit.INSTANCE;
    }
}
