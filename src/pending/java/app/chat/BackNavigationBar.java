package app.chat;

import a1.Modifier;
import app.ui.DrawerModifiersKt;
import app.ui.IconGlyph;
import app.ui.SwitchLambda;
import app.ui.ThemeLocals;
import app.voice4.QbotSupport;
import jc.Function0;
import r0.BoxLayoutPolicy;

/**
 * Back button composable and the colour locals it exposes.
 */
public abstract class BackNavigationBar {
    public static final O0.c1_2 defaultBackButtonColors;
    public static final O0.c1_2 compactBackButtonColors;

    static {
        ValueProvider valueProvider = new ValueProvider(14);
        defaultBackButtonColors = new O0.c1_2(valueProvider);
        ValueProvider valueProvider2 = new ValueProvider(14);
        compactBackButtonColors = new O0.c1_2(valueProvider2);
    }

    public static final void BackButton(Function0 onBack, Modifier modifier, IconGlyph iconGlyph, O0.p_2 composer, int i) {
        int i2;
        composer.g0(-1100521755);
        // Bits 6 and 48 record whether onBack and modifier are already known; when unknown they
        // are compared with the composer to set the changed or unchanged bit.
        if ((i & 6) == 0) {
            i2 = (composer.i(onBack) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.g(modifier) ? 32 : 16;
        }
        // the icon argument is always marked as defaulted
        int i3 = i2 | 0x180;
        IconGlyph icon;
        // Skips the body only when nothing changed and the composer allows skipping; the passed
        // icon is then reused.
        if ((i3 & 147) == 146 && composer.E()) {
            composer.Y();
            icon = iconGlyph;
        } else {
            icon = IconGlyph.ArrowLeftSLine;
            // A null onBack draws an empty box of touch-target size instead of a button, so the
            // layout keeps the same width.
            if (onBack != null) {
                composer.e0(1293572981);
                int i4 = (i3 & 14) | (i3 << 12) & 3670016;
                Modifier taggedModifier = ComposeRenderers.testTag(modifier, "nav.backButton");
                composer.e0(-192595110);
                long iconColor = ThemeLocals.current(composer).iconColor;
                composer.q(false);
                composer.e0(-1587326257);
                long disabledIconColor = ThemeLocals.current(composer).disabledIconColor;
                composer.q(false);
                QbotSupport.ArrowBackButton(onBack, taggedModifier, iconColor, disabledIconColor, 0L, 0.0f, icon, composer, i4, 48);
                composer.q(false);
            } else {
                composer.e0(1293868163);
                BoxLayoutPolicy.Box(androidx.compose.foundation.layout.d_2.l(modifier, DrawerModifiersKt.touchTargetSize), composer, 0);
                composer.q(false);
            }
        }
        // Registers a restart lambda with the same arguments, so recomposition can call this
        // function again.
        O0.r0_2 scopeUpdate = composer.w();
        if (scopeUpdate != null) {
            scopeUpdate.d = new SwitchLambda(onBack, modifier, icon, i);
        }
    }

    public static final O0.c1_2 getCompactBackButtonColors() {
        return compactBackButtonColors;
    }
}
