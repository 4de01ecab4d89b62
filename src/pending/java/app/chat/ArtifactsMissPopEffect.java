package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;

/**
 * Effect that logs a missing view model for a session and then pops one entry off the back stack.
 */
public final class ArtifactsMissPopEffect extends bc.i_2 implements jc.n_2 {
    public final String sessionId;
    public final NavigationEntry backStack;

    public ArtifactsMissPopEffect(String sessionId, NavigationEntry backStack, Zb.d_2 continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.backStack = backStack;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        ArtifactsMissPopEffect effect = (ArtifactsMissPopEffect) k((Zb.d_2) continuation, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        effect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object scope) {
        return new ArtifactsMissPopEffect(this.sessionId, this.backStack, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        String message = "artifacts_vm_miss_pop sid=" + this.sessionId + " reason=vm_miss";
        AppLogger.INSTANCE.infoNav(message);
        // Pop comes after the log so the log line is written even if popping fails.
        this.backStack.pop();
        return Vb.r_2.a;
    }
}
