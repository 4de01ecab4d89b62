/*
 * Logs a single info line when an avatar entry image is reused, and runs as a coroutine body.
 * invoke builds a fresh copy through create, carrying the captured entry and the given
 * continuation. It runs invokeSuspend on that copy at once and always returns Unit, whatever the
 * body produced.
 */
package app.cytalio;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import painter.AvatarEntry;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AvatarReuseLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AvatarEntry avatarEntry;

    public AvatarReuseLogger(AvatarEntry avatarEntry, Continuation completion) {
        super(2, completion);
        this.avatarEntry = avatarEntry;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        CoroutineScope scope = (CoroutineScope) arg1;
        AvatarReuseLogger logger = (AvatarReuseLogger) create(scope, (Continuation) arg2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvatarReuseLogger(this.avatarEntry, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows here if the resume value is a failure, so nothing is logged in that case.
        ResultKt.throwOnFailure(obj);
        // A null entry writes nothing, and the body still finishes with Unit.
        if (this.avatarEntry != null) {
            AppLogger.instance.infoState("qbot_avatar event=entry_image_reused");
        }
        return Unit.INSTANCE;
    }
}
