package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import a1.Modifier2;
import jc.Function2;
import O0.Composer;
import O0.ComposerKt;
import Vb.Unit;

/**
 * Composable callback rendering an artifact card from stored arguments.
 */
public final class ArtifactThumbnailContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final QbotArtifactThumbnail thumbnail;
    public final Modifier2 modifier;
    public final String contentDescription;
    public final boolean selected;
    public final boolean enabled;
    public final float alpha;
    public final int flags;
    public final int extraFlags;

    public ArtifactThumbnailContent(String string, String string2, QbotArtifactThumbnail thumbnail, Modifier2 compLam, String string3, boolean bool, boolean bool2, float f, int i, int i2) {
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
        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        QbotItemViews.renderArtifactCard(title, subtitle, thumbnail,
                modifier, contentDescription, selected, enabled, alpha, composer,
                ComposerKt.updateChangedFlags(flags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
