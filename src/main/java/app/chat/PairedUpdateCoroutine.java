/*
 * Suspend lambda that captures a check function, a toggle callback, a change callback and two
 * MutableState delegates. Its body only rethrows a failed result and then returns Unit. invoke
 * clones it through create, passing all five captured values to the new instance, and then runs
 * that instance's body immediately.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class PairedUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $check;
    public final Function0 $onToggleRequest;
    public final MutableState $expanded$delegate;
    public final Function1 $onChange;
    public final MutableState $pending$delegate;

    public PairedUpdateCoroutine(Function1 check, Function0 onToggleRequest, MutableState expandedDelegate, Function1 onChange, MutableState pendingDelegate, Continuation completion) {
        super(2, completion);
        this.$check = check;
        this.$onToggleRequest = onToggleRequest;
        this.$expanded$delegate = expandedDelegate;
        this.$onChange = onChange;
        this.$pending$delegate = pendingDelegate;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PairedUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Function1 onChange = this.$onChange;
        MutableState pendingDelegate = this.$pending$delegate;
        return new PairedUpdateCoroutine(this.$check, this.$onToggleRequest, this.$expanded$delegate, onChange, pendingDelegate, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows the exception when the resume value is a failure; otherwise the
        // lambda completes with Unit and reads none of its captured values.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
