package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;

/**
 * Two-argument suspend block that runs an OkHttp request for RemoteSessionRepository.
 */
public final class ConversationSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RemoteSessionRepository repository;
    public final Request request;

    public ConversationSuspendLambda(RemoteSessionRepository repository, Request request, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call makes a fresh copy bound to the given continuation and runs it at once, so one
        // instance can be invoked many times.
        return ((ConversationSuspendLambda) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConversationSuspendLambda(this.repository, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed incoming result is rethrown here before any request is sent.
        ResultKt.throwOnFailure(obj);
        try {
            // execute blocks the current thread until the response arrives; the caller then owns
            // the Response and must close it.
            return this.repository.coroutineScope.newCall(this.request).execute();
        } catch (java.io.IOException e) {
            // Only IOException is wrapped; other exceptions propagate unchanged.
            throw new RemoteSessionException("Session request failed", e);
        }
    }
}
