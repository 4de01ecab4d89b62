package app.startup2;

import O0.a0_2;
import app.auth3.ExecuteLambda;
import app.auth3.SessionState;
import com.alnevio.mobile.MainActivity;

public final class NavigationStateAction extends bc.i_2
        implements jc.n_2 {
    public final MainActivity activity;
    public final a0_2 stateFlow;

    public NavigationStateAction(MainActivity activity, a0_2 stateFlow, Zb.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NavigationStateAction) k((Zb.d_2) completion, (Bd.B_2) scope))
                .n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new NavigationStateAction(activity, stateFlow, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // Reads the current value once. A value that is not a SessionState throws
        // ClassCastException.
        SessionState state = (SessionState) stateFlow.getValue();
        boolean signedOut = state instanceof ExecuteLambda;
        // The flag is only ever set here, never cleared, so once an ExecuteLambda state is seen it
        // stays true.
        if (signedOut) {
            activity.signedOutSeen.set(true);
        }
        return Vb.r_2.a;
    }
}
