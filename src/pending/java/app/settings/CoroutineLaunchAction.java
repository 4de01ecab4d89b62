package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launches a view-model coroutine in the given scope; kind picks which one.
 */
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
        switch (this.kind) {
            case 0: {
                RefreshIntegrationCoroutine coroutine = new RefreshIntegrationCoroutine(this.viewModel, null);
                // Mask 3 keeps the default context and start mode.
                BuildersKt.launch$default(this.scope, null, null, coroutine, 3);
                break;
            }
            default: {
                ConnectCoroutine coroutine = new ConnectCoroutine(this.viewModel, null);
                BuildersKt.launch$default(this.scope, null, null, coroutine, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
