package app.chat;

import app.voice4.VoiceDraft;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * Written for ChatScreenContent (kinds 0 and 1, the image draft's remove and preview), which builds
 * it and no file held the class.
 */

/**
 * The composer's image draft callbacks, by kind. 0 removes the draft: in voice mode the voice draft drops its image,
 * else the composer's remove callback gets it. 1 previews it: in voice mode the voice draft's preview shows it, else
 * the composer's add callback gets it.
 */
public final class DraftCallback implements Function1<Object, Object> {
    public final boolean voiceMode;
    public final VoiceDraft voiceDraft;
    public final ComposerModel model;
    public final int kind;

    public DraftCallback(boolean voiceMode, VoiceDraft voiceDraft, ComposerModel model, int kind) {
        this.voiceMode = voiceMode;
        this.voiceDraft = voiceDraft;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object draft) {
        if (this.kind == 0) {
            if (this.voiceMode) {
                this.voiceDraft.discard();
            } else {
                this.model.onAttachmentRemove.invoke(draft);
            }
        } else if (this.voiceMode) {
            this.voiceDraft.getLastCaption().setValue((ConversationImageDraft) draft);
        } else {
            this.model.onAttachmentAdd.invoke(draft);
        }
        return Unit.INSTANCE;
    }
}
