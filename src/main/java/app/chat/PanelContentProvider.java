/*
 * Function0 whose kind selects one of seven branches over a RealtimeVoiceSession. Kinds 0 and 1
 * are side effects that tolerate a null session. Kind 2 resumes the session, and kinds 3 to 5 and
 * the default build objects from it: a non-cancellable scope, a status tracker, a transcript and a
 * pending-interaction queue. Only kinds 0 and 1 check the session for null; the other branches
 * dereference it directly.
 */
package app.chat;

import kotlin.Pair;
import kotlin.Unit;
import app.interaction.PendingInteractionPort;
import app.realtime.RealtimeVoiceContextMessage;
import app.realtime.Role;
import app.model.MessageRole;
import app.voice4.ChatStatusTracker;
import app.voice4.PendingInteractionQueue;
import app.voice4.RealtimeVoiceSession;
import app.voice4.TranscriptManager;
import app.voice4.VoiceSessionOrigin;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonCancellable;

public final class PanelContentProvider implements Function0 {
    public final int kind;
    public final RealtimeVoiceSession state;

    public PanelContentProvider(RealtimeVoiceSession realtimeVoiceSession, int kind) {
        this.kind = kind;
        this.state = realtimeVoiceSession;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RealtimeVoiceSession realtimeVoiceSession = this.state;
                // A null session or timeline skips the call; otherwise one image attachment is
                // reported to the timeline.
                if (realtimeVoiceSession != null) {
                    SessionController sessionController = realtimeVoiceSession.timeline;
                    if (sessionController != null) {
                        sessionController.trackAttachmentAdded(1, "image");
                    }
                }
                return Unit.INSTANCE;
            case 1:
                RealtimeVoiceSession realtimeVoiceSession2 = this.state;
                if (realtimeVoiceSession2 != null) {
                    realtimeVoiceSession2.onConnectNow();
                }
                return Unit.INSTANCE;
            case 2:
                // The resume is tagged with the voiceprint-enrollment origin.
                this.state.resumeFromSuspend(VoiceSessionOrigin.VOICEPRINT_ENROLLMENT);
                return Unit.INSTANCE;
            case 3:
                // Removing the Job key drops the session's parent job, and adding NonCancellable
                // gives a job that is never cancelled. The new scope keeps the session's
                // dispatcher and other context elements, but work launched in it is not cancelled
                // with the session scope.
                return CoroutineScopeKt.CoroutineScope(this.state.scope.getCoroutineContext().minusKey(Job.Key).plus(NonCancellable.INSTANCE));
            case 4:
                return new ChatStatusTracker(this.state.notifyAudioAction);
            case 5:
                RealtimeVoiceSession realtimeVoiceSession3 = this.state;
                // messagesProvider is called on each invocation. Only USER and ASSISTANT messages
                // are kept as role and text pairs, in order, and SYSTEM messages are dropped. For
                // example, [user hi, system x, assistant ok] becomes [(USER, hi), (ASSISTANT,
                // ok)].
                Iterable messages = (Iterable) realtimeVoiceSession3.messagesProvider.invoke();
                ArrayList arrayList = new ArrayList();
                for (RealtimeVoiceContextMessage realtimeVoiceContextMessage : (Iterable<RealtimeVoiceContextMessage>) messages) {
                    Role role = realtimeVoiceContextMessage.getRole();
                    String text = realtimeVoiceContextMessage.getText();
                    Pair pair;
                    switch (role) {
                        case USER:
                            pair = new Pair(MessageRole.USER, text);
                            break;
                        case ASSISTANT:
                            pair = new Pair(MessageRole.ASSISTANT, text);
                            break;
                        case SYSTEM:
                            pair = null;
                            break;
                        default:
                            // A role outside the three handled values throws instead of being
                            // skipped.
                            throw new NoWhenBranchMatchedException();
                    }
                    if (pair != null) {
                        arrayList.add(pair);
                    }
                }
                List tools = realtimeVoiceSession3.tools;
                return new TranscriptManager(arrayList, tools);
            default:
                RealtimeVoiceSession realtimeVoiceSession4 = this.state;
                PendingInteractionPort port = realtimeVoiceSession4.port;
                // With no port, this branch returns null rather than a queue, so callers must
                // handle null.
                if (port != null) {
                    return new PendingInteractionQueue(realtimeVoiceSession4.scope, port, realtimeVoiceSession4.queueConfig);
                }
                return null;
        }
    }
}
