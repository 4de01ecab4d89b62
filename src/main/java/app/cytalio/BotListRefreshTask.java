/*
 * Coroutine body that asks a BotListStore to load more, but only when the store is active, its
 * current page has a next cursor, and no load job, action or load is already running.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotBotListPage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class BotListRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BotListStore store;

    public BotListRefreshTask(BotListStore store, Continuation continuation) {
        super(2, continuation);
        this.store = store;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // A fresh task is made by create and run at once; whatever invokeSuspend returns is
        // dropped in favour of Unit.
        Object task = this.create(coroutineScope, (Continuation) continuation);
        ((BotListRefreshTask) task).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new BotListRefreshTask(this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; the Unit passed by invoke goes
        // through.
        ResultKt.throwOnFailure(result);
        BotListStore store = this.store;
        if (store.active) {
            QbotBotListPage page = store.getPage();
            if ((page != null ? page.nextCursor : null) != null) {
                Job loadJob = store.loadJob;
                // A finished or never-started loadJob counts as free; for example, a job whose
                // isActive is false lets startLoad(true) run when no action or load is in
                // progress.
                if ((loadJob == null || !loadJob.isActive())
                        && !store.isActionInProgress()
                        && !store.isLoading()) {
                    store.startLoad(true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
