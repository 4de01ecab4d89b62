/*
 * Hands a rendered avatar to a callback from inside a coroutine. When a drawable is present, the
 * body wraps it with a grayscale flag read from the avatar state and calls the callback once.
 * Without a drawable it returns Unit and calls nothing. invoke builds a fresh instance through
 * create with the given continuation and runs it at once, so the three stored fields are the only
 * inputs.
 */
package app.cytalio;

import android.graphics.drawable.Drawable;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import com.alnevio.mobile.features.qbot.QbotAvatarState;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class AvatarStateUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Drawable drawable;
    public final Function1 callback;
    public final QbotAvatarState state;

    public AvatarStateUpdate(Drawable drawable, Function1 callback, QbotAvatarState state, Continuation javaContinuation) {
        super(2, javaContinuation);
        this.drawable = drawable;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            QbotAvatarState state = this.state;
            // grayscale is false whenever state is null, so a drawable with a null state still
            // produces a QbotRenderedAvatar with grayscale false.
            this.callback.invoke(new QbotRenderedAvatar(drawable, state != null && state.getGrayscale()));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AvatarStateUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        QbotAvatarState state = this.state;
        return new AvatarStateUpdate(this.drawable, this.callback, state, continuation);
    }
}
