/*
 * Resumable frame for the static CommonUtils.resolveSession that holds a String and a
 * ProjectDescriptor. It has no owning instance, and on resumption it calls resolveSession again
 * with itself.
 */
package app.session2;

import java.security.NoSuchAlgorithmException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HashContinuation extends ContinuationImpl {
    public String L$0;
    public ProjectDescriptor L$1;
    public Object result;
    public int label;

    public HashContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.resolveSession(null, null, this);
    }
}
