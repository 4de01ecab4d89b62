/*
 * Draws one of three settings-screen pieces, picked by kind, as a composable body given a Composer
 * and a changed-flags int. Kind 0 draws a divider, a spacer and a full-width themed button tagged
 * for model management. Kind 1 draws a settings row tagged for smart glasses. Any other kind draws
 * a delete-icon row tagged for cache cleanup. Each hands onClick to the control it draws, and each
 * skips drawing when the composer allows.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.diagnostics.LocalizedStrings;
import app.settings.SettingsScreenKt;
import app.settings.ThemeTokens;
import app.ui.IconGlyph;
import app.ui.ThemeLocals;

public final class SettingsRowContent2 implements Function2 {
    /**
     * Values other than 0 and 1, negatives included, all draw the cache-cleanup row.
     */
    public final int kind;
    /**
     * Kind 1 and the default case cast this to Function0. For those kinds the object must also
     * implement Function0, or the cast throws ClassCastException.
     */
    public final ActionCallback onClick;

    public SettingsRowContent2(int kind, ActionCallback onClick) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int kind = this.kind;
        kotlin.Unit unitResult = kotlin.Unit.INSTANCE;

        switch (kind) {
            case 0:
                Composer composer0 = (Composer) composerArg;
                int changed0 = ((java.lang.Number) intArg).intValue();
                // Skips only when the low two changed bits equal 2 and the composer reports
                // skipping, which keeps the previously drawn content. For example, changed 2 while
                // skipping returns at once, while changed 0 draws.
                if ((changed0 & 3) == 2 && composer0.getSkipping()) {
                    composer0.skipToGroupEnd();
                    return unitResult;
                }

                // The divider colour comes from the current theme locals, so it follows theme
                // changes on recomposition.
                IconButtonCore.divider(null, 0.0f, ThemeLocals.getThemeLocals(composer0).divider, composer0, 0, 3);

                Modifier.Companion companion = Modifier.Companion;
                // The same 10 sets the spacer height and the button's horizontal padding, so
                // changing it moves both.
                int paddingDp = 10;
                Modifier modifier3 = SettingsLayout.height(companion, (float) paddingDp);

                androidx.compose.foundation.layout.SpacerKt.Spacer(modifier3, composer0, 0);

                Modifier modifier = SettingsLayout.heightIn(
                        androidx.compose.foundation.layout.SizeKt.fillMaxWidth(companion, 1.0f),
                        48,
                        0.0f,
                        2
                );

                // Gives UI tests a stable handle on this button, independent of its text.
                Modifier modifier2 = androidx.compose.ui.platform.TestTagKt.testTag(modifier, "modelManagement.open");

                float horizontalPadding = (float) paddingDp;
                PaddingValues contentPadding = SettingsLayout.horizontalPadding(horizontalPadding, 2);
                PaddingValues defaultContentPadding = ThemeColorFactory.contentPadding;

                // Picks between two fixed colour numbers by dark theme. The light-theme number is
                // the one AppColors uses for primaryColor.
                ButtonColors colors = ThemeColorFactory.buttonColors(
                        androidx.compose.ui.graphics.ColorKt.Color(
                                app.ui.ThemeSetup.isDarkTheme(composer0)
                                        ? 3874418411L
                                        : 4279505940L
                        ),
                        composer0
                );

                ComposableLambdaImpl textStyle = StyleTokens.bold;
                IconButtonCore.button(
                        this.onClick,
                        modifier2,
                        false,
                        null,
                        colors,
                        contentPadding,
                        textStyle,
                        composer0,
                        817889280,
                        364
                );
                return unitResult;

            case 1:
                Composer composer1 = (Composer) composerArg;
                int changed1 = ((java.lang.Number) intArg).intValue();
                // The same skip rule written inverted: draw unless the low bits equal 2 and the
                // composer is skipping.
                if ((changed1 & 3) != 2 || !composer1.getSkipping()) {
                    // Looked up through the composer on each drawing pass, so the text follows
                    // locale changes.
                    String text0 = LocalizedStrings.getLocalizedString(2131887877, new Object[0], composer1);
                    SettingsScreenKt.SettingsRow(
                            ThemeTokens.surfaceStyle,
                            text0,
                            null,
                            false,
                            "settings.smartGlassesRow",
                            0L,
                            (Function0) this.onClick,
                            composer1,
                            0x6006,
                            44
                    );
                    return unitResult;
                }
                composer1.skipToGroupEnd();
                return unitResult;

            default:
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((java.lang.Number) intArg).intValue();
                // The same inverted skip rule as kind 1.
                if ((changed2 & 3) != 2 || !composer2.getSkipping()) {
                    String text1 = LocalizedStrings.getLocalizedString(2131887827, new Object[0], composer2);
                    // Uses the same argument layout as kind 1's row, but with a delete-bin icon
                    // and the cache-cleanup tag.
                    SettingsScreenKt.UsageQuotaMessage(
                            IconGlyph.DeleteBin7Line,
                            text1,
                            null,
                            false,
                            "settings.cacheCleanupRow",
                            0L,
                            (Function0) this.onClick,
                            composer2,
                            0x6006,
                            44
                    );
                    return unitResult;
                }
                composer2.skipToGroupEnd();
                return unitResult;
        }
    }
}
