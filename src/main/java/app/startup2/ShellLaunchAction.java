/*
 * Callback that starts one coroutine in the given scope and returns Unit at once without waiting
 * for it. Kind 0 launches PlanFetchState for the activity; any other kind launches
 * BenefitsCallback.
 */
package app.startup2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.alnevio.mobile.MainActivity;

public final class ShellLaunchAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MainActivity activity;

    public ShellLaunchAction(CoroutineScope scope, MainActivity activity, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PlanFetchState call = new PlanFetchState(activity, null);
                // Launched with an empty extra context and default start, so the coroutine uses
                // the scope's own context and is scheduled immediately.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, call);
                break;
            }
            default: {
                BenefitsCallback bc = new BenefitsCallback(activity, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, bc);
            }
        }
        return Unit.INSTANCE;
    }
}
