package app.chat;

import app.diagnostics.AppLogger;
import app.navigation.NavigationEntry;

/**
 * Coroutine body that logs a denied artifacts view and then leaves it.
 */
public final class ArtifactsPopAction extends bc.i_2 implements jc.n_2 {
    public final String sessionId;
    public final NavigationEntry artifactStack;

    public ArtifactsPopAction(String sessionId, NavigationEntry artifactStack, Zb.d_2 completion) {
        super(2, completion);
        this.sessionId = sessionId;
        this.artifactStack = artifactStack;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ArtifactsPopAction task = (ArtifactsPopAction) k((Zb.d_2) completion, scope);
        Vb.r_2 unit = Vb.r_2.a;
        task.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ArtifactsPopAction(this.sessionId, this.artifactStack, completion);
    }

    @Override
    public final Object n(Object result) {
        // Rethrows a failure carried in the resume result before logging or popping.
        V6.g_2.H(result);
        String msg = "artifacts_vm_miss_pop sid=" + this.sessionId + " reason=view_denied";
        AppLogger.instance.infoNav(msg);
        // The pop happens after logging, so the log line is written even if popping fails.
        this.artifactStack.pop();
        return Vb.r_2.a;
    }
}
