package app.voice4;

import app.chat.ContentSlot;

/**
 * Default content slot, not tied to any state.
 */
public abstract class DefaultPolicy {
    public static final ContentSlot DEFAULT = new ContentSlot(VoiceComposables.content, false, 643636403);
}
