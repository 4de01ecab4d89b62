/*
 * Suspend lambda capturing a set, a Router and a captcha-closed callback. Its body rethrows a
 * failed result and otherwise completes with Unit at once.
 */
package app.auth2;

import app.navigation.Router;

import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CollectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Set $items;
    public final Router $state;
    public final Function0 $onCaptchaClosed;

    public CollectCoroutine(Set items, Router state2, Function0 onCaptchaClosed, Continuation continuation) {
        super(2, continuation);
        this.$items = items;
        this.$state = state2;
        this.$onCaptchaClosed = onCaptchaClosed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same three captured values.
        return new CollectCoroutine(this.$items, this.$state, this.$onCaptchaClosed, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // ResultKt.throwOnFailure raises the exception held in a failure result passed as obj.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
