/*
 * Holds the suspension state for QbotSyncTask.sync: a controller, a viewport session, the label
 * and the last result.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation3 extends ContinuationImpl {

    public final QbotSyncTask repository;
    public QbotSyncTask controller;
    public Object result;
    public QbotViewport session;
    public int label;

    public RepositoryContinuation3(QbotSyncTask syncTask, Continuation completion) {
        super(completion);
        repository = syncTask;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        // Re-enters sync on the task passed to the constructor, with this object carrying the
        // saved label.
        return repository.sync(null, this);
    }
}
