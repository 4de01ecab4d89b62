/*
 * Coroutine body that writes one info log line describing how the home composer surface is bound.
 * It reads the request's state and style once when it runs, so the line reflects the values at
 * that moment, and it never suspends.
 */
package app.chat;

import app.bridge.StringFormatter;
import app.diagnostics.AppLogger;
import app.startup2.TextUtils2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class HomeComposerSurfaceLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeComposerSurfaceRequest request;

    public HomeComposerSurfaceLogger(HomeComposerSurfaceRequest homeComposerSurfaceRequest, Continuation continuation) {
        super(2, continuation);
        this.request = homeComposerSurfaceRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeComposerSurfaceLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeComposerSurfaceLogger(request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HomeComposerSurfaceRequest homeComposerSurfaceRequest = request;
        SessionComposerState sessionComposerState = homeComposerSurfaceRequest.getState();
        // The message opens with home_composer_surface event=bind. Across this call and the next,
        // it alternates labels with four boolean values read from the input, focus and voice parts
        // of the state.
        StringBuilder builder = TextUtils2.INSTANCE.buildWithBooleans("home_composer_surface event=bind home=", " active=", sessionComposerState.getInput().isNavigationPreview(), sessionComposerState.getFocus().isHostActive(), " keep_expanded=");
        StringFormatter.appendBooleans(builder, sessionComposerState.getFocus().getKeepKeyboardOpen(), " local_voice=", sessionComposerState.getVoice().isLocalVoice(), " collapsed_inset_dp=");
        // The collapsed inset value is appended last, after the collapsed_inset_dp= label, and the
        // line is then logged at info level.
        AppLogger.INSTANCE.infoState(builder.append(homeComposerSurfaceRequest.getStyle().getCollapsedInsetDp()).toString());
        return Unit.INSTANCE;
    }
}
