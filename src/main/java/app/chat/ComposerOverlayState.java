package app.chat;

/*
 * Written for ChatScreenContent, which takes it and hands it to its overlay content; no file held the
 * class and none reads a member of it.
 */

/** The home composer's overlay state as ChatScreenContent hands it on. */
public final class ComposerOverlayState {
}
