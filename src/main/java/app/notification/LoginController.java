/*
 * A two-argument suspend lambda that returns its first argument as a Boolean. invoke unboxes the
 * argument, create stores it in L$0 on a fresh instance, and invokeSuspend hands that flag back,
 * so invoke(true, c) yields true.
 */
package app.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoginController extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean L$0;

    public LoginController(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // A non-Boolean or null value fails here, before create runs.
        return ((LoginController) this.create(((Boolean) value).booleanValue(), (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LoginController lambda = new LoginController(2, completion);
        // Copying the flag onto the new instance is what lets invokeSuspend return it.
        lambda.L$0 = (boolean) value;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Boxed back to Boolean on return.
        return this.L$0;
    }
}
