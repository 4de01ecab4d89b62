/*
 * Resumes the singleton QbotAvatarLoader.INSTANCE.resolve rather than an owner object, passing
 * three nulls and itself after storing the result and setting the sign bit in stateFlags; the
 * source, renderer, iterator and current avatar state are kept between suspensions.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAvatarState;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for QbotAvatarLoader.resolve; it keeps the iterator so looping resumes
 * at the same element.
 */
public final class ResolveAvatarContinuation extends ContinuationImpl {
    public QbotMarker source;
    public AvatarRenderer renderer;
    public Object result;
    public Iterator iterator;
    public QbotAvatarState avatarState;
    public int stateFlags;

    public ResolveAvatarContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return QbotAvatarLoader.INSTANCE.resolve(null, null, null, this);
    }
}
