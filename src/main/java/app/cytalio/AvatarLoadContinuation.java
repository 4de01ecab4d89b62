/*
 * Suspension frame for QbotRepository.loadAvatars. It holds two argument slots, a bot id and a
 * state label across a suspension, and on resume it re-enters loadAvatars with itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class AvatarLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public String botId;
    public Object result;
    public int stateFlags;
    public final QbotRepository repository;

    public AvatarLoadContinuation(QbotRepository qbotRepository, Continuation continuation) {
        super(continuation);
        this.repository = qbotRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells loadAvatars this is a resumption.
        this.stateFlags |= Integer.MIN_VALUE;
        return QbotRepository.loadAvatars(this.repository, null, null, this);
    }
}
