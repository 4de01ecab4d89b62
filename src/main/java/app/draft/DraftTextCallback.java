package app.draft;

import app.voice4.VoiceDraft;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * Written for app.chat.ChatScreenContent (kind 5, the composer's text callback), which builds it and
 * no file held the class; it waits in src/pending/java with that file.
 */

/** Kind 5: typed text goes to the voice draft in voice mode, else to the composer's text callback. */
public final class DraftTextCallback implements Function1<Object, Object> {
    public final boolean voiceMode;
    public final VoiceDraft voiceDraft;
    public final Function1 onTextChange;
    public final int kind;

    public DraftTextCallback(boolean voiceMode, VoiceDraft voiceDraft, Function1 onTextChange, int kind) {
        this.voiceMode = voiceMode;
        this.voiceDraft = voiceDraft;
        this.onTextChange = onTextChange;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        if (this.voiceMode) {
            this.voiceDraft.setText((String) text);
        } else {
            this.onTextChange.invoke(text);
        }
        return Unit.INSTANCE;
    }
}
