/*
 * Holds a JsonOptions under the field name dispatcher, plus a coroutine scope built on a
 * SupervisorJob and the IO dispatcher.
 */
package app.feedback2;

import app.sync.JsonOptions;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class FeedbackScope {
    public final JsonOptions dispatcher;
    public final CoroutineScope scope;

    public FeedbackScope(JsonOptions jsonOptions) {
        // A SupervisorJob keeps one failed child coroutine from cancelling the scope and its other
        // children.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Dispatchers.getIO() is used here; the local defaultDispatcher is never read.
        CoroutineScope createdScope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
        this.dispatcher = jsonOptions;
        this.scope = createdScope;
    }
}
