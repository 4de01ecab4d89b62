package app.voice4;

/**
 * Empty companion for VoiceAnimation, as the first commit's other enums have (InstallStateCompanion for LaunchKind).
 */
public final class VoiceAnimationCompanion {
}
