// A whole file that no file builds (the avatar carousel that would hold its slots, ColumnLists' AvatarCarousel, stands in a piece, and
// its QbotAvatarView stands in no file); moved out line for line. Stays out of the build.
package app.cytalio;

import androidx.compose.runtime.Composer;

import com.alnevio.mobile.features.qbot.QbotAvatar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content for one avatar slot. It shows the scroller's pending result only when that
 * result belongs to this slot's index.
 */
public final class AvatarContent implements Function2 {
    public final SpringScroller state;
    public final QbotAvatar avatar;
    public final QbotSetupState config;
    public final int index;

    public AvatarContent(SpringScroller springScroller, QbotAvatar qbotAvatar, QbotSetupState qbotSetupState, int index) {
        this.state = springScroller;
        this.avatar = qbotAvatar;
        this.config = qbotSetupState;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the flags equal 2, no parameter changed. If the composer can
        // also skip, the whole group is skipped.
        if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SpringScroller springScroller = this.state;
            PlaybackKey playbackKey = (PlaybackKey) springScroller.pendingResult.getValue();
            // Only the pending result for this avatar's index is shown.
            if (playbackKey == null || playbackKey.index != this.index) {
                playbackKey = null;
            }
            Function2 function2 = this.config.loadAvatar;
            composer.startReplaceGroup(-1613886704);
            // The click lambda is rebuilt only when the filtered key or the scroller changes.
            // Otherwise the remembered instance is reused, so the avatar view sees a stable
            // callback.
            boolean changed = composer.changed(playbackKey) | composer.changed(springScroller);
            Object remembered = composer.rememberedValue();
            // An empty slot means the first composition, so a lambda must be created even when
            // nothing changed.
            if (changed || remembered == ComposerDefaults.Empty) {
                ReadPreviewLambda readPreviewLambda = new ReadPreviewLambda(playbackKey, 24, springScroller);
                composer.updateRememberedValue(readPreviewLambda);
                remembered = readPreviewLambda;
            }
            Function0 onClick = (Function0) remembered;
            composer.endReplaceGroup();
            Modifier2 modifier = androidx.compose.foundation.layout.SizeKt.c(ModifierCompanion.INSTANCE, 0.87f);
            QbotAvatar qbotAvatar = this.avatar;
            // The key passed here is null for every slot except the one whose index matches the
            // pending result.
            ComposeSupportKt.QbotAvatarView(qbotAvatar, function2, playbackKey, onClick, modifier, composer, 24576);
        }
        return Unit.INSTANCE;
    }
}
