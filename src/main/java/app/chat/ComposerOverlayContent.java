package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.voice.VoiceConfig;
import app.voice.VoiceTheme;
import app.voice4.VoiceDraft;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/*
 * Written for ChatScreenContent (the overlay slot of the home input panel), which builds it and no
 * file held the class.
 */

/** The home input panel's overlay: in voice mode, while it shows, the caption of the voice turn being sent. */
public final class ComposerOverlayContent implements Function2 {
    public final ComposerModel model;
    public final boolean voiceMode;
    public final VoiceConfig voiceConfig;
    public final boolean overlayVisible;
    public final VoiceDraft voiceDraft;
    public final MutableState panelOpenState;
    public final VoiceTheme voiceTheme;
    public final ComposerToolbarState toolbarState;
    public final ComposerOverlayState overlayState;

    public ComposerOverlayContent(ComposerModel model, boolean voiceMode, VoiceConfig voiceConfig,
            boolean overlayVisible, VoiceDraft voiceDraft, MutableState panelOpenState, VoiceTheme voiceTheme,
            ComposerToolbarState toolbarState, ComposerOverlayState overlayState) {
        this.model = model;
        this.voiceMode = voiceMode;
        this.voiceConfig = voiceConfig;
        this.overlayVisible = overlayVisible;
        this.voiceDraft = voiceDraft;
        this.panelOpenState = panelOpenState;
        this.voiceTheme = voiceTheme;
        this.toolbarState = toolbarState;
        this.overlayState = overlayState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = ((Number) obj2).intValue();
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ChatButtons.VoiceCaptionOverlay(this.voiceMode, this.overlayVisible, this.voiceDraft, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
