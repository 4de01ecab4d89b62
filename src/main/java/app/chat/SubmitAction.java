/*
 * Backs three actions selected by kind, which each constructor fixes: kinds 0 and 1 close the
 * environment picker through ComposerScreenKt.closeEnvironmentPicker, and kind 2 submits the home
 * composer's text or voice draft. Kinds 0 and 1 use only the final fields, while kind 2 uses only
 * the mutable fields and sets the final ones to null.
 */
package app.chat;

import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import app.voice4.RealtimeVoiceSession;
import app.voice4.VoiceDraft;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SubmitAction implements Function0<Object> {
    /**
     * Set once by the chosen constructor: 0 for the first, 1 for the second and 2 for the third.
     */
    public final int kind;
    public final EnvironmentViewModel session;
    public final MutableState stateFlow;
    public final MutableState draft;
    public final SessionController host;
    public final SessionHolder controller;
    public final MutableState pending;
    public final MutableState visible;
    // Kind 2, the home composer's submit (ChatScreenContent).
    public boolean voiceMode;
    public boolean submitEnabled;
    public ComposerMode composerMode;
    public ComposerModel model;
    public Function3 onSendWithAttachments;
    public VoiceDraft voiceDraft;
    public String text;
    public RealtimeVoiceSession voiceSession;
    public Function0 onSubmitted;
    public Function1 onSend;
    public MutableState sendingState;

    /**
     * Here the first state argument becomes stateFlow, and the last three become draft, pending
     * and visible.
     */
    public SubmitAction(MutableState mutableState, EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 0;
        this.stateFlow = mutableState;
        this.session = environmentViewModel;
        this.controller = sessionHolder;
        this.host = sessionController;
        this.draft = mutableState2;
        this.pending = mutableState3;
        this.visible = mutableState4;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.visible;
        MutableState mutableState2 = this.stateFlow;
        // Kind 2 is checked before the switch, so the switch sees only kinds 0 and 1, with kind 1
        // taking the default branch.
        if (this.kind == 2) {
            return submitComposer();
        }
        switch (this.kind) {
            case 0:
                // When stateFlow holds a thread, kind 0 only clears it. The picker is closed only
                // when no thread is held, and then stateFlow is passed last, after draft, pending
                // and visible.
                if (((ConversationThread) mutableState2.getValue()) != null) {
                    mutableState2.setValue(null);
                } else {
                    EnvironmentViewModel environmentViewModel = this.session;
                    SessionHolder sessionHolder = this.controller;
                    SessionController sessionController = this.host;
                    MutableState mutableState3 = this.draft;
                    MutableState mutableState4 = this.pending;
                    ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, sessionController, mutableState3, mutableState4, mutableState, mutableState2, true);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                // Kind 1 passes its four states in the order its constructor received them, with
                // stateFlow first.
                ComposerScreenKt.closeEnvironmentPicker(this.session, this.controller, this.host, mutableState2, this.draft, this.pending, mutableState, true);
                return Unit.INSTANCE;
        }
    }

    /**
     * Unlike kind 0, the states come after the three objects, and the first state is stored as
     * stateFlow.
     */
    public SubmitAction(EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 1;
        this.session = environmentViewModel;
        this.controller = sessionHolder;
        this.host = sessionController;
        this.stateFlow = mutableState;
        this.draft = mutableState2;
        this.pending = mutableState3;
        this.visible = mutableState4;
    }

    /**
     * Kind 2: the home composer's submit, for a composer that may submit and doesn't only read. In voice mode the voice
     * draft's turn goes to the session (its text, with its image when it holds one; sending until the session answers,
     * and the draft is put back for editing when the turn failed). Else the text goes, with the selected model and
     * permission mode when the composer sends those along; a blank text sends nothing. The submitted callback follows.
     */
    public SubmitAction(boolean voiceMode, boolean submitEnabled, ComposerMode composerMode, ComposerModel model,
            Function3 onSendWithAttachments, VoiceDraft voiceDraft, String text, RealtimeVoiceSession voiceSession,
            Function0 onSubmitted, Function1 onSend, MutableState sendingState) {
        this.kind = 2;
        this.session = null;
        this.stateFlow = null;
        this.draft = null;
        this.host = null;
        this.controller = null;
        this.pending = null;
        this.visible = null;
        this.voiceMode = voiceMode;
        this.submitEnabled = submitEnabled;
        this.composerMode = composerMode;
        this.model = model;
        this.onSendWithAttachments = onSendWithAttachments;
        this.voiceDraft = voiceDraft;
        this.text = text;
        this.voiceSession = voiceSession;
        this.onSubmitted = onSubmitted;
        this.onSend = onSend;
        this.sendingState = sendingState;
    }

    private Object submitComposer() {
        // Nothing happens, and onSubmitted is not called, when submitting is disabled, the
        // composer is read-only or a send is still in progress.
        if (!this.submitEnabled || this.composerMode.readOnly || (Boolean) this.sendingState.getValue()) {
            return Unit.INSTANCE;
        }
        if (this.voiceMode) {
            VoiceDraft voiceDraft = this.voiceDraft;
            RealtimeVoiceSession session = this.voiceSession;
            // Without a session, or with a draft that cannot send, the voice path stops here.
            if (session == null || !voiceDraft.canSend()) {
                return Unit.INSTANCE;
            }
            // The image is read before commit(false), so the image sent is the one the draft held
            // before committing; a null item id from commit ends the submit with nothing sent.
            ConversationImageDraft image = voiceDraft.getImage();
            String itemId = voiceDraft.commit(false);
            if (itemId == null) {
                return Unit.INSTANCE;
            }
            String sent = voiceDraft.getSourceText();
            MutableState sendingState = this.sendingState;
            // sendingState goes true before the send starts and back to false only when the
            // session calls done; meanwhile the check at the top blocks further submits.
            sendingState.setValue(Boolean.TRUE);
            Function1 done = ok -> {
                sendingState.setValue(Boolean.FALSE);
                if ((Boolean) ok) {
                    voiceDraft.applySubmitSuccess();
                } else {
                    voiceDraft.applySubmitFailureToEditing();
                }
                return Unit.INSTANCE;
            };
            if (image == null) {
                session.sendText(sent, itemId, done);
            } else {
                // When there is an image but the text is blank, the session's fallback text is
                // sent in place of the blank text.
                session.sendImageText(sent.trim().isEmpty() ? session.getFallbackText() : sent, itemId, done, image);
            }
        } else {
            String text = this.text;
            // A null or whitespace-only text, for example "  ", sends nothing.
            if (text == null || text.trim().isEmpty()) {
                return Unit.INSTANCE;
            }
            // onSendWithAttachments, when present, takes precedence and also receives the model's
            // selected model and permission mode; otherwise onSend gets the text alone.
            if (this.onSendWithAttachments != null) {
                this.onSendWithAttachments.invoke(text, this.model.selectedModel, this.model.selectedPermissionMode);
            } else {
                this.onSend.invoke(text);
            }
        }
        // onSubmitted runs right after the send starts, so in voice mode it fires before the
        // session's done callback.
        if (this.onSubmitted != null) {
            this.onSubmitted.invoke();
        }
        return Unit.INSTANCE;
    }
}
