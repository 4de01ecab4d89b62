/*
 * Coroutine body that, when launched, sets the navigation controller's title to the captured
 * message and then runs the onDone callback. A null message skips both steps, so onDone fires only
 * when a title was set. The body does not suspend, so it completes in the step it starts in.
 */
package app.auth2;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearAndNotify extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onDone;
    public final NavigationController $store;
    public final String $message;

    public ClearAndNotify(String message, NavigationController store, Function0 onDone, Continuation continuation) {
        super(2, continuation);
        this.$message = message;
        this.$store = store;
        this.$onDone = onDone;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((ClearAndNotify) create((CoroutineScope) p, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearAndNotify(this.$message, this.$store, this.$onDone, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String msg = this.$message;
        if (msg != null) {
            // The title is written before onDone runs, so the callback already sees the new title.
            this.$store.setTitle(msg);
            this.$onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
