package app.voice;

/*
 * Written for app.chat.ChatScreenContent, which takes it and hands it to its overlay content; no file
 * held the class and none reads a member of it.
 */

/** The voice overlay's theme as the home composer hands it on. */
public final class VoiceTheme {
}
