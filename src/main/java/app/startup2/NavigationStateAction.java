/*
 * Records that the signed-out state was seen. Each launch reads the current session state once
 * and, if it is a SignedOutState, sets the activity's flag. invoke builds a fresh instance through
 * create and runs it at once, and nothing suspends.
 */
package app.startup2;

import app.auth3.SignedOutState;
import app.auth3.SessionState;
import com.alnevio.mobile.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class NavigationStateAction extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MutableState stateFlow;

    public NavigationStateAction(MainActivity activity, MutableState stateFlow, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NavigationStateAction) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The value argument is ignored; only the captured activity, the state and the new
     * continuation carry over.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NavigationStateAction(activity, stateFlow, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Reads the value at the moment this runs, not later changes; a value that is not a
        // SessionState throws ClassCastException.
        SessionState state = (SessionState) stateFlow.getValue();
        boolean signedOut = state instanceof SignedOutState;
        // The flag is only ever set here, never cleared, so once a SignedOutState is seen it
        // stays true.
        if (signedOut) {
            activity.getSignedOutSeen().set(true);
        }
        return Unit.INSTANCE;
    }
}
