package app.speech;

import app.voice.VoiceConfig;

/*
 * Written for app.chat.ChatScreenContent, which asks it whether voice mode shows the mic and no
 * file held the class.
 */

/** Whether voice mode's mic can be used: only over a connected voice session. */
public final class VoiceSupport {
    private VoiceSupport() {
    }

    public static boolean isMicReady(VoiceConfig voiceConfig) {
        return voiceConfig != null && voiceConfig.connected;
    }
}
