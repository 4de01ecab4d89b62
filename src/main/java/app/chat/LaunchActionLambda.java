/*
 * Callback that starts one coroutine in the captured scope for the captured DeviceState, with
 * classId choosing which job runs.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchActionLambda implements Function0 {
    public final int classId;
    public final CoroutineScope scope;
    public final DeviceState state;

    public LaunchActionLambda(int i, CoroutineScope coroutineScope, DeviceState deviceState) {
        // 0 launches SessionSyncJob, 1 launches SessionRetryContinuation, and any other value
        // launches DelayedRefreshRunner.
        this.classId = i;
        this.scope = coroutineScope;
        this.state = deviceState;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Each launch uses the scope's own context and default start, and the returned Job
                // is not kept, so invoke can return before the work finishes.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionSyncJob(this.state, null));
                break;
            case 1:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionRetryContinuation(this.state, null));
                break;
            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedRefreshRunner(this.state, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
