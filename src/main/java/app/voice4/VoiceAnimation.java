/*
 * Four avatar animation states, each with a frame count, an atlas name and a frame rate, given to
 * the constructor in that order.
 */
package app.voice4;

public enum VoiceAnimation {
    NORMAL(105, "voice_normal_atlas", 11),
    LISTENING(52, "voice_listening_atlas", 8),
    THINKING(100, "voice_thinking_atlas", 10),
    ASSISTANT_SPEAKING(70, "voice_speking_atlas", 10);

    /**
     * One shared companion instance, created when the enum loads.
     */
    public static final VoiceAnimationCompanion Companion = new VoiceAnimationCompanion();
    public final int frameCount;
    public final String atlasName;
    public final int frameRate;

    VoiceAnimation(int frameCount, String atlasName, int frameRate) {
        this.frameCount = frameCount;
        this.atlasName = atlasName;
        this.frameRate = frameRate;
    }
}
