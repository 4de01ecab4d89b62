/*
 * Effect body that checks the install state held in signedIn. When that state is an
 * InstalledStatus, it sets the navigation controller's title to userId and then runs onDone;
 * otherwise it does nothing. It never suspends.
 */
package app.settings;

import app.update.InstallState;
import app.update.InstalledStatus;
import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SessionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState signedIn;
    public final Function0 onDone;
    public final NavigationController viewModel;
    public final String userId;

    public SessionCheckCoroutine(NavigationController navigationController, String str, Function0 actionCallback, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = navigationController;
        this.userId = str;
        this.onDone = actionCallback;
        this.signedIn = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SessionCheckCoroutine sessionCheckCoroutine = (SessionCheckCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        sessionCheckCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create ignores the scope and builds a new instance from the four captured values and the
        // new continuation.
        return new SessionCheckCoroutine(this.viewModel, this.userId, this.onDone, this.signedIn, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only an InstalledStatus passes. Any other InstallState subtype, or a null value, fails
        // the instanceof check, so neither the title update nor the callback runs.
        if (((InstallState) this.signedIn.getValue()) instanceof InstalledStatus) {
            // The title is updated before onDone is invoked.
            this.viewModel.setTitle(this.userId);
            this.onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
