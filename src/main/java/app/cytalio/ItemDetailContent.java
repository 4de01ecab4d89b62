/*
 * Keeps five strings, a modifier and two booleans so an item card can be redrawn later. invoke
 * passes them, in constructor order, to QbotItemViews.renderItemCard together with the Composer
 * from its first argument.
 */
package app.cytalio;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ItemDetailContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final String body;
    public final String footer;
    public final String link;
    /**
     * Holds the constructor's Modifier argument, which goes sixth in the renderItemCard call.
     */
    public final Modifier theme;
    public final boolean enabled;
    public final boolean selected;
    public final int flags;
    public final int extraFlags;

    public ItemDetailContent(String string, String string2, String string3, String string4, String string5,
                             Modifier compLam, boolean bool, boolean bool2, int i, int i2) {
        this.title = string;
        this.subtitle = string2;
        this.body = string3;
        this.footer = string4;
        this.link = string5;
        this.theme = compLam;
        this.enabled = bool;
        this.selected = bool2;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        // The second argument was only checked to be a non-null Integer. The mask passed on is
        // flags with its lowest bit set, run through updateChangedFlags.
        QbotItemViews.renderItemCard(title, subtitle, body, footer, link, theme,
                enabled, selected, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
