package app.voice4;

/**
 * Empty companion for VoiceAnimation, as the other enums have (InstallStateCompanion for LaunchKind).
 */
public final class VoiceAnimationCompanion {
}
