package app.cytalio;

import java.io.File;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds storeArtifact locals across suspension. The null arguments are ignored when resuming.
 */
public final class StateResolveContinuation extends ContinuationImpl {

    public Object key;
    public Object value;
    public File file;
    public int attempt;
    public Object result;
    public int state;
    public final ChildScope resolver;

    public StateResolveContinuation(ChildScope resolver, ContinuationImpl continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.resolver.storeArtifact(null, null, this);
    }

}
