/*
 * Suspend predicate over an ArtifactState. It is true once the owning ChildScope has a connection,
 * the state holds an error, the scope's generation differs from the one captured at creation, or
 * the scope is closed. invoke builds a copy through create that carries the state argument, then
 * evaluates it with Unit.
 */
package app.cytalio;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;

public final class CountSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final ChildScope owner;
    public final int expectedGeneration;

    public CountSuspend(ChildScope artifactOwner, int i, Continuation continuation) {
        super(2, continuation);
        this.owner = artifactOwner;
        this.expectedGeneration = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ArtifactState artifactState = (ArtifactState) obj;
        return ((CountSuspend) create(artifactState, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CountSuspend countSuspend = new CountSuspend(this.owner, this.expectedGeneration, continuation);
        // The ArtifactState argument is kept here so invokeSuspend can read its error.
        countSuspend.state = obj;
        return countSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArtifactState artifactState = (ArtifactState) this.state;
        ChildScope artifactOwner = this.owner;
        // Any single condition makes the result true. For example, expectedGeneration 3 with
        // getGeneration() returning 4 gives true even with no connection and no error.
        return artifactOwner.getConnection() != null || artifactState.error != null || this.expectedGeneration != artifactOwner.getGeneration() || artifactOwner.getClosed();
    }
}
