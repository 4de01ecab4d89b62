/*
 * Coroutine body that clears selectedTitle to null when drawerVisibleState holds true and leaves
 * it untouched otherwise. invoke copies the lambda via create with the given continuation and runs
 * invokeSuspend directly, which never suspends, so the change is made before invoke returns.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

public final class ResetSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState drawerVisibleState;
    public final MutableState selectedTitle;

    public ResetSelectionEffect(MutableState drawerVisibleState, MutableState selectedTitle, Continuation continuation) {
        super(2, continuation);
        this.drawerVisibleState = drawerVisibleState;
        this.selectedTitle = selectedTitle;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        ResetSelectionEffect effect = (ResetSelectionEffect) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a new instance sharing the same two state holders, so writes reach whoever
        // reads selectedTitle.
        return new ResetSelectionEffect(drawerVisibleState, selectedTitle, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the result is a failure, which the Unit passed from invoke never is;
        // drawerVisibleState below must hold a non-null Boolean or unboxing throws.
        ResultKt.throwOnFailure(result);
        float padding = HomeScreenKt.contentPaddingLarge;
        // Clears the selected title while the drawer is visible.
        if ((Boolean) drawerVisibleState.getValue()) {
            selectedTitle.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
