/*
 * Coroutine body that writes one info line with the stored font scale to the feedback log and
 * returns Unit. invoke creates a copy bound to the caller's continuation and runs it straight
 * through, since nothing suspends.
 */
package app.feedback2;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FontScaleLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float fontScale;

    public FontScaleLogger(float f, Continuation continuation) {
        super(2, continuation);
        this.fontScale = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        FontScaleLogger logger = (FontScaleLogger) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FontScaleLogger(this.fontScale, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Float concatenation uses Java's float text form, so a scale of 1.0 logs as
        // feedback_email_layout font_scale=1.0.
        String message = "feedback_email_layout font_scale=" + this.fontScale;
        AppLogger.INSTANCE.infoFeedback(message);
        return Unit.INSTANCE;
    }
}
