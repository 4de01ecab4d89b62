/*
 * A no-argument task whose kind is fixed by the constructor used. Kind 0 records a start time once
 * and launches a ConnectedEventHandler for the given stream generation and epoch. Kind 1 moves a
 * panel to the next item index, or calls a finish callback after the last one, unless that item's
 * draft is being submitted. The fields are untyped slots cast back per kind.
 */
package app.cytalio;

import android.os.SystemClock;
import app.feedback.BackoffTimer;
import com.alnevio.mobile.features.qbot.QbotItem;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class QbotItemPollTask implements Function0<Object> {
    public final int kind;
    public final Object source;
    public final Object item;
    public final int index;
    public final int limit;
    public final Object callback;
    public final Object onDone;

    /**
     * Stores index as the handler's generation and limit as its epoch count.
     */
    public QbotItemPollTask(AtomicLong source, CoroutineScope scope, int index, QbotConversationViewModel view, int limit, BackoffTimer backoff) {
        this.kind = 0;
        this.source = source;
        this.item = scope;
        this.index = index;
        this.callback = view;
        this.limit = limit;
        this.onDone = backoff;
    }

    public QbotItemPollTask(QbotPanelState source, QbotItem item, int index, int limit, Function1 callback, Function0 onDone) {
        this.kind = 1;
        this.source = source;
        this.item = item;
        this.index = index;
        this.limit = limit;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                AtomicLong startedAt = (AtomicLong) source;
                CoroutineScope scope = (CoroutineScope) item;
                QbotConversationViewModel view = (QbotConversationViewModel) callback;
                BackoffTimer backoff = (BackoffTimer) onDone;
                // Only the first call changes a value of -1, so repeated invocations keep the
                // earliest start time.
                startedAt.compareAndSet(-1L, SystemClock.elapsedRealtime());
                // Launched with no extra context and default start, and this task returns without
                // waiting for it.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectedEventHandler(index, view, limit, backoff, null));
                return Unit.INSTANCE;
            }
            default: {
                QbotPanelState panel = (QbotPanelState) source;
                QbotItem qbotItem = (QbotItem) this.item;
                Function1 onIndex = (Function1) callback;
                Function0 done = (Function0) onDone;
                QbotCardDraft draft = (QbotCardDraft) ((Map) panel.getDrafts()).get(qbotItem.getItemId());
                // An item with no draft counts as not submitting, so advancing goes ahead.
                if ((draft != null ? draft.getPhase() : null) != SubmitState.Submitting) {
                    // With limit 3, index 0 moves to 1, index 1 moves to 2 and index 2 calls done.
                    // A limit of 0 makes last -1, so index 0 calls done as well.
                    int last = this.limit - 1;
                    int i = this.index;
                    if (i < last) {
                        i++;
                        onIndex.invoke(i);
                    } else if (done != null) {
                        done.invoke();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
