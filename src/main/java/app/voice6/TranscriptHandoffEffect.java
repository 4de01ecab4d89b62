/*
 * Coroutine body that logs a transcript handoff for a conversation id, recording whether the
 * visible view model differs from the source one and how many session items the visible one holds.
 * Nothing is logged when the source view model is null. As with the other effects, invoke runs a
 * fresh copy made by create, which carries all three captured values.
 */
package app.voice6;

import java.util.List;

import app.audit.AuditTextUtils;
import app.chat.ConversationViewModel;
import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TranscriptHandoffEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationViewModel sourceViewModel;
    public final String cid;
    public final ConversationViewModel visibleViewModel;

    public TranscriptHandoffEffect(ConversationViewModel viewModel, String string, ConversationViewModel viewModel2, Continuation continuation) {
        super(2, continuation);
        this.sourceViewModel = viewModel;
        this.cid = string;
        this.visibleViewModel = viewModel2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((TranscriptHandoffEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new TranscriptHandoffEffect(this.sourceViewModel, this.cid, this.visibleViewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        ConversationViewModel source = this.sourceViewModel;
        if (source != null) {
            // Stays 0 when the visible view model or its item list is null, so a null visible
            // model still logs, with a count of 0.
            int visibleCount = 0;
            ConversationViewModel visible = this.visibleViewModel;
            // Reference comparison: true when the visible view model is a different instance or
            // null, since a non-null source never equals null.
            boolean retained = visible != source;
            if (visible != null) {
                List items = visible.getSessionInfo().items;
                if (items != null) {
                    visibleCount = items.size();
                }
            }
            String message = AuditTextUtils.newDescriptionBuilder("voice_history_transcript_handoff cid=", this.cid, " retained_history=", " visible_count=", retained)
                    .append(visibleCount).toString();
            AppLogger.INSTANCE.infoVoice(message);
        }
        return Unit.INSTANCE;
    }
}
