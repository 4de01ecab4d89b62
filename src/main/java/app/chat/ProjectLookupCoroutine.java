/*
 * A one-shot coroutine body that turns a history item into its display text. The item is parsed
 * through the timeline parser, and null is returned when parsing yields nothing.
 */
package app.chat;

import app.model.VmHistoryItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProjectLookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VmHistoryItem projectRef;

    public ProjectLookupCoroutine(VmHistoryItem vmHistoryItem, Continuation continuation) {
        super(2, continuation);
        this.projectRef = vmHistoryItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a fresh instance bound to the given continuation before running it.
        return ((ProjectLookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProjectLookupCoroutine(this.projectRef, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here before any parsing takes place.
        ResultKt.throwOnFailure(obj);
        VmItemPresentation parseTimelineItem = ConversationTimelineKt.parseTimelineItem(this.projectRef);
        // An item that cannot be parsed gives null instead of an exception.
        if (parseTimelineItem != null) {
            return parseTimelineItem.getText();
        }
        return null;
    }
}
