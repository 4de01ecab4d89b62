/*
 * Shared composable bodies for the settings drawer, selected by kind. One instance per kind is
 * created once in the static block and reused. Kinds 0 to 6 and 8 each emit a single element: a
 * localized label, a color swatch, a painter icon tinted with the theme color, or a glyph of size
 * 16. Kind 7 emits nothing. Every branch first checks the Compose changed bits, so a call whose
 * inputs have not changed can skip its group.
 */
package app.settings;

import app.diagnostics.LocalizedStrings;
import app.sellerel.AgentUiUtils;
import app.cytalio.ColumnLists;
import app.ui.GlyphIcons;
import app.ui.IconGlyph;
import app.ui.SettingsTheme;
import app.ui.ThemeLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.Modifier;

public final class DrawerIconComposable implements Function2<Object, Object, Object> {
    public static final DrawerIconComposable archiveIconLambda;
    public static final DrawerIconComposable avatarLambda;
    public static final DrawerIconComposable badgeLambda;
    public static final DrawerIconComposable emptyLambda;
    public static final DrawerIconComposable macbookIconLambda;
    public static final DrawerIconComposable placeholderIconLambda;
    public static final DrawerIconComposable profileIconLambda;
    public static final DrawerIconComposable refreshIconLambda;
    public static final DrawerIconComposable titleLambda;
    /**
     * Picks the branch in invoke. Any value outside 0 to 7 reaches the default branch, which draws
     * the painter icon tinted with textSecondary.
     */
    public final int kind;

    static {
        // Created once at class load, so the ComposableLambdaImpl holders in this package all wrap
        // these same shared instances instead of creating new ones.
        titleLambda = new DrawerIconComposable(0);
        profileIconLambda = new DrawerIconComposable(1);
        avatarLambda = new DrawerIconComposable(2);
        badgeLambda = new DrawerIconComposable(3);
        archiveIconLambda = new DrawerIconComposable(4);
        macbookIconLambda = new DrawerIconComposable(5);
        refreshIconLambda = new DrawerIconComposable(6);
        emptyLambda = new DrawerIconComposable(7);
        placeholderIconLambda = new DrawerIconComposable(8);
    }

    public DrawerIconComposable(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Holds the packed tint color shared by branches 2, 3 and the default branch.
        long l;
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The low two bits of the changed argument are the Compose skip flags. For
                // example, changed=2 gives 2&3=2, meaning no input changed; if the composer also
                // allows skipping, the whole group is skipped. With changed=0 or 1 the branch
                // falls through and draws.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    SettingsScreenKt.drawerLabel(LocalizedStrings.getLocalizedString(2131886133, new Object[0], composer), composer);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    SettingsScreenKt.ColorSwatch(SettingsTheme.getIconColor(composer2), composer2, 0);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    Painter painterResource = androidx.compose.ui.res.PainterResources_androidKt.painterResource(2131230830, composer3, 0);
                    l = SettingsTheme.getIconColor(composer3);
                    SettingsScreenKt.drawerIcon(painterResource, l, composer3);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    Painter painterResource2 = androidx.compose.ui.res.PainterResources_androidKt.painterResource(2131231004, composer4, 0);
                    l = SettingsTheme.getIconColor(composer4);
                    SettingsScreenKt.drawerIcon(painterResource2, l, composer4);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    // The size is packed from 16 by AgentUiUtils.packIntSize. The fourth argument
                    // is null, and 54 and 8 are passed through unchanged as the last two
                    // arguments; kinds 5 and 6 follow the same call shape with a different glyph.
                    GlyphIcons.drawGlyph(IconGlyph.ArchiveLine, AgentUiUtils.packIntSize(16), SettingsTheme.getIconColor(composer5), null, composer5, 54, 8);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    GlyphIcons.drawGlyph(IconGlyph.MacbookLine, AgentUiUtils.packIntSize(16), SettingsTheme.getIconColor(composer6), null, composer6, 54, 8);
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    GlyphIcons.drawGlyph(IconGlyph.RefreshLine, AgentUiUtils.packIntSize(16), SettingsTheme.getIconColor(composer7), null, composer7, 54, 8);
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                // Kind 7 draws no content. Whether or not it skips, it breaks out of the switch
                // and reaches the shared return after it.
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                    break;
                }
                break;
            default:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    Painter painterResource3 = androidx.compose.ui.res.PainterResources_androidKt.painterResource(2131231084, composer9, 0);
                    // The theme lookup sits in its own replace group with a fixed key, so the
                    // textSecondary read has its own slot in the composition. The other branches
                    // read the icon color without a group.
                    composer9.startReplaceGroup(-1849248224);
                    l = ThemeLocals.getThemeLocals(composer9).textSecondary;
                    composer9.endReplaceGroup();
                    SettingsScreenKt.drawerIcon(painterResource3, l, composer9);
                }
                return Unit.INSTANCE;
        }
        // Only kind 7 reaches this line, after its break.
        return Unit.INSTANCE;
    }
}
