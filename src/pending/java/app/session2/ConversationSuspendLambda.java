package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

/**
 * Two-argument suspend lambda that runs the request on the repository's coroutine scope.
 */
public final class ConversationSuspendLambda extends bc.i_2 implements jc.n_2 {
    public final RemoteSessionRepository repository;
    public final Ld.B_2 request;

    public ConversationSuspendLambda(RemoteSessionRepository repository, Ld.B_2 request, Zb.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 scope = (Bd.B_2) obj;
        // Creates a fresh instance bound to the caller's continuation, then starts it with the
        // unit value.
        return ((ConversationSuspendLambda) k((Zb.d_2) obj2, scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ConversationSuspendLambda(this.repository, this.request, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows if the incoming result is a failure before doing any work.
        V6.g_2.H(obj);
        // Returns whatever f yields directly; the lambda itself never suspends past this call.
        return this.repository.coroutineScope.b(this.request).f();
    }
}
