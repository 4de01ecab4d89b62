/*
 * Coroutine step that, given a non-null token, clears the session's status code and then sets the
 * token as the navigation title. Calling invoke builds a fresh copy on the given continuation and
 * runs it straight through, without suspending.
 */
package app.chat;

import app.navigation.NavigationController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TokenSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String token;
    public final DeviceSettingsStore session;
    public final NavigationController submitter;

    public TokenSubmitter(String token, DeviceSettingsStore session, NavigationController submitter, Continuation continuation) {
        super(2, continuation);
        this.token = token;
        this.session = session;
        this.submitter = submitter;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TokenSubmitter)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TokenSubmitter(this.token, this.session, this.submitter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed result before touching the session or navigation.
        ResultKt.throwOnFailure(result);
        // A null token makes the whole run a no-op. The status code is cleared first, and only
        // then is the title set from the token.
        if (this.token != null) {
            this.session.setStatusCode(null);
            this.submitter.setTitle(this.token);
        }
        return Unit.INSTANCE;
    }
}
