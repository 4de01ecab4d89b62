/*
 * No-argument callback that starts background work for an AccountDeletionViewModel in the given
 * scope and returns Unit right away, without waiting for the launched coroutine.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class CoroutineLaunchAction implements Function0 {

    public final int kind;
    public final CoroutineScope scope;
    public final AccountDeletionViewModel viewModel;

    public CoroutineLaunchAction(CoroutineScope coroutineScope, AccountDeletionViewModel accountDeletionViewModel, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.viewModel = accountDeletionViewModel;
    }

    @Override
    public Object invoke() {
        // Kind 0 launches RefreshIntegrationCoroutine; any other value, such as 1 or -1, launches
        // ConnectCoroutine. Each invoke builds a new coroutine object, so repeated calls start
        // independent coroutines that are cancelled together with the scope.
        switch (this.kind) {
            case 0: {
                RefreshIntegrationCoroutine coroutine = new RefreshIntegrationCoroutine(this.viewModel, null);
                // The default context and start mode.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                break;
            }
            default: {
                ConnectCoroutine coroutine = new ConnectCoroutine(this.viewModel, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
