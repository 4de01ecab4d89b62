// Back button composable and its colour locals. BackButton's restart lambda is
// app.ui.SwitchLambda kind 14; no file calls BackButton, so it is built by nothing. The locals' default
// (ValueProvider kind 14) is read by no file.
package app.chat;

import androidx.compose.ui.Modifier;
import app.ui.DrawerModifiersKt;
import app.ui.IconGlyph;
import app.ui.SwitchLambda;
import app.ui.ThemeLocals;
import app.voice4.QbotSupport;
import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.functions.Function2;

public abstract class BackNavigationBar {
    /**
     * Both locals are static composition locals built from separate ValueProvider instances of the
     * same kind. Changing a provided value recomposes the whole subtree under the provider, not
     * only the readers.
     */
    public static final ProvidableCompositionLocal defaultBackButtonColors;
    public static final ProvidableCompositionLocal compactBackButtonColors;

    static {
        ValueProvider valueProvider = new ValueProvider(14);
        defaultBackButtonColors = CompositionLocalKt.staticCompositionLocalOf(valueProvider);
        ValueProvider valueProvider2 = new ValueProvider(14);
        compactBackButtonColors = CompositionLocalKt.staticCompositionLocalOf(valueProvider2);
    }

    public static final void BackButton(Function0 onBack, Modifier modifier, IconGlyph iconGlyph, Composer composer, int i) {
        int i2;
        composer.startRestartGroup(-1100521755);
        // Compose packs three flag bits per parameter. When the caller has not settled onBack's
        // bits (mask 6), changedInstance decides them: 4 means changed and 2 means unchanged.
        if ((i & 6) == 0) {
            i2 = (composer.changedInstance(onBack) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        // The modifier's slot is bits 4 to 6: 32 marks it changed and 16 unchanged. The caller's
        // own bits are kept when they are already set.
        if ((i & 48) == 0) {
            i2 |= composer.changed(modifier) ? 32 : 16;
        }
        // the icon argument is always marked as defaulted
        int i3 = i2 | 0x180;
        IconGlyph icon;
        // Mask 147 checks bit 0 and the low bit of each of the three slots. It equals 146 only
        // when onBack and modifier were both reported unchanged and no forced run is set; bit 7
        // always comes from 0x180. The body is then skipped and the passed iconGlyph is kept.
        if ((i3 & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            icon = iconGlyph;
        } else {
            // Whenever the body runs, the icon is always ArrowLeftSLine, whatever iconGlyph was
            // passed.
            icon = IconGlyph.ArrowLeftSLine;
            // With a null onBack no button is drawn; the else branch reserves an empty box of the
            // touch-target size in its place.
            if (onBack != null) {
                composer.startReplaceGroup(1293572981);
                // The low bits carry onBack's flags unchanged. Shifting left by 12 and masking
                // with 3670016 (bits 19 to 21) moves the icon's bits 7 to 9 into the seventh
                // parameter slot of ArrowBackButton.
                int i4 = (i3 & 14) | (i3 << 12) & 3670016;
                Modifier taggedModifier = ComposeRenderers.testTag(modifier, "nav.backButton");
                composer.startReplaceGroup(-192595110);
                long iconColor = ThemeLocals.getThemeLocals(composer).textSecondary;
                composer.endReplaceGroup();
                composer.startReplaceGroup(-1587326257);
                long disabledIconColor = ThemeLocals.getThemeLocals(composer).textDisabled;
                composer.endReplaceGroup();
                // The last argument 48 sets bits 4 and 5 of the default mask, so the fifth and
                // sixth arguments (0L and 0.0f) take ArrowBackButton's defaults. The modifier's
                // flags are not forwarded because the tagged modifier is a new value.
                QbotSupport.ArrowBackButton(onBack, taggedModifier, iconColor, disabledIconColor, 0L, 0.0f, icon, composer, i4, 48);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1293868163);
                // Because this branch sits in its own replace group, switching between null and
                // non-null onBack swaps the whole subtree instead of reusing the button's slots.
                BoxKt.Box(LibraryBridge.size(modifier, DrawerModifiersKt.touchTargetSize), composer, 0);
                composer.endReplaceGroup();
            }
        }
        ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart lambda captures the icon actually used and the original flags i, so a
            // restart reruns BackButton with the same inputs.
            scopeUpdate.updateScope((Function2) new SwitchLambda(onBack, modifier, icon, i));
        }
    }

    /**
     * Only the compact local has a getter; the default local is read through its public field.
     */
    public static final ProvidableCompositionLocal getCompactBackButtonColors() {
        return compactBackButtonColors;
    }
}
