package app.chat;

import Bd.CoroutineScope;
import Vb.Unit;
import jc.Function0;

/**
 * Click handler that launches one of three jobs on the captured scope, picked by classId. Any id
 * other than 0 or 1 gets the delayed refresh.
 */
public final class LaunchActionLambda implements Function0 {
    public final int classId;
    public final CoroutineScope scope;
    public final DeviceState state;

    public LaunchActionLambda(int i, CoroutineScope coroutineScope, DeviceState deviceState) {
        this.classId = i;
        this.scope = coroutineScope;
        this.state = deviceState;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The last argument, 3, is a flag mask for the two nulls passed before it.
                Bd.F_2.A(this.scope, null, null, new SessionSyncJob(this.state, null), 3);
                break;
            case 1:
                Bd.F_2.A(this.scope, null, null, new SessionRetryContinuation(this.state, null), 3);
                break;
            default:
                Bd.F_2.A(this.scope, null, null, new DelayedRefreshRunner(this.state, null), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
