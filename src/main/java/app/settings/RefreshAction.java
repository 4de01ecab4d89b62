/*
 * Suspend lambda, started with a CoroutineScope argument, that asks its
 * NotificationSettingsViewModel to refresh notification status once and then finishes with Unit.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NotificationSettingsViewModel viewModel;

    public RefreshAction(NotificationSettingsViewModel notificationSettingsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = notificationSettingsViewModel;
    }

    @Override
    public final Object invoke(Object t0, Object t1) {
        // Each invoke creates a fresh copy bound to the same view model and runs its body straight
        // away. The body has no suspension point, so invoke returns only after the refresh call
        // returns.
        RefreshAction action = (RefreshAction) create((CoroutineScope) t0, (Continuation) t1);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshAction(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.viewModel.refreshNotificationStatus();
        return Unit.INSTANCE;
    }
}
