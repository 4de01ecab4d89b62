/*
 * Runs as a coroutine block that turns a history item into a VmPreparedError. The result holds a
 * parsed timeline item, an optional error summary, the item's presentation and its turn id. The
 * summary is parsed, and an info line logged, only when parseError is set. Nothing in the block
 * suspends, so invokeSuspend finishes in one pass.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.VmHistoryItem;
import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BuildEditorStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean parseError;

    public final VmHistoryItem historyItem;

    public final String errorSource;

    public BuildEditorStateCoroutine(boolean parseError, VmHistoryItem historyItem, String errorSource, Continuation continuation) {
        super(2, continuation);
        this.parseError = parseError;
        this.historyItem = historyItem;
        this.errorSource = errorSource;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((BuildEditorStateCoroutine) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Each launch gets a fresh instance carrying the same captured values; the receiver scope
     * argument is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        VmHistoryItem historyItem = this.historyItem;
        String errorSource = this.errorSource;
        return new BuildEditorStateCoroutine(this.parseError, historyItem, errorSource, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows right away if the coroutine was resumed with a failure, before any parsing.
        ResultKt.throwOnFailure(result);
        VmHistoryItem historyItem = this.historyItem;
        boolean parseError = this.parseError;
        // When parseError is false, errorSummary stays null and the summary JSON is never read.
        EditorVmErrorText errorSummary = parseError ? ErrorNotificationParser.parseErrorSummary(historyItem.getSummaryJson(), this.errorSource, null) : null;
        if (parseError) {
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "editor_vm_error_parse entry=inline dispatcher=default", null);
        }
        // The history item is read again for presentation and turn id, so all four parts come from
        // the same item.
        return new VmPreparedError(ConversationTimelineKt.parseTimelineItem(historyItem), errorSummary, historyItem.getPresentation(), historyItem.getTurnId());
    }
}
