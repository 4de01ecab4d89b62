package app.chat;

import app.bridge.StringFormatter;
import app.diagnostics.AppLogger;
import app.startup2.TextUtils2;
import bc.SuspendLambda;
import jc.Function2;
import V6.g_2;
import Vb.Unit;
import Bd.CoroutineScope;
import Zb.Continuation;

/**
 * One-shot coroutine that logs a single bind line describing the home composer surface state.
 */
public final class HomeComposerSurfaceLogger extends SuspendLambda implements Function2 {
    public final HomeComposerSurfaceRequest request;

    public HomeComposerSurfaceLogger(HomeComposerSurfaceRequest homeComposerSurfaceRequest, Continuation continuation) {
        super(2, continuation);
        this.request = homeComposerSurfaceRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh copy bound to the given continuation, then runs it with Unit, so no
        // state is shared between runs.
        return ((HomeComposerSurfaceLogger) k((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new HomeComposerSurfaceLogger(request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the resumed value if it carries a failure, before any logging happens.
        g_2.H(obj);
        HomeComposerSurfaceRequest homeComposerSurfaceRequest = request;
        SessionComposerState sessionComposerState = homeComposerSurfaceRequest.state;
        // The output is a single line, for example "home_composer_surface event=bind home=true
        // active=false keep_expanded=... local_voice=... collapsed_inset_dp=...". Key order is
        // fixed by these calls.
        StringBuilder builder = TextUtils2.buildWithBooleans("home_composer_surface event=bind home=", " active=", sessionComposerState.input.isHome, sessionComposerState.focus.isHostActive, " keep_expanded=");
        StringFormatter.appendBooleans(builder, sessionComposerState.focus.keepKeyboardOpen, " local_voice=", sessionComposerState.voice.isLocalVoice, " collapsed_inset_dp=");
        AppLogger.instance.infoState(builder.append(homeComposerSurfaceRequest.style.collapsedInsetDp).toString());
        return Unit.a;
    }
}
