/*
 * Saves the full argument set of one artifact card so the card can be drawn again later. invoke
 * takes the Composer from its first argument and does not use the value of its second. It then
 * passes every saved field, in constructor order, to QbotItemViews.renderArtifactCard. The fields
 * are final and set once, so each redraw gets identical inputs.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ArtifactThumbnailContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final QbotArtifactThumbnail thumbnail;
    public final Modifier modifier;
    public final String contentDescription;
    public final boolean selected;
    public final boolean enabled;
    public final float alpha;
    /**
     * flags is a changed mask that invoke passes on after setting its lowest bit and running it
     * through updateChangedFlags; extraFlags is passed on unchanged.
     */
    public final int flags;
    public final int extraFlags;

    public ArtifactThumbnailContent(String string, String string2, QbotArtifactThumbnail thumbnail, Modifier compLam, String string3, boolean bool, boolean bool2, float f, int i, int i2) {
        this.title = string;
        this.subtitle = string2;
        this.thumbnail = thumbnail;
        this.modifier = compLam;
        this.contentDescription = string3;
        this.selected = bool;
        this.enabled = bool2;
        this.alpha = f;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        // The next statement only checks that the second argument is a non-null Integer: null
        // throws NullPointerException and any other type throws ClassCastException.
        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        QbotItemViews.renderArtifactCard(title, subtitle, thumbnail,
                modifier, contentDescription, selected, enabled, alpha, composer,
                RecomposeScopeImplKt.updateChangedFlags(flags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
