/*
 * Saved frame for ResumeLambda.loadDetail, holding the loader, key, mutex and count the call needs
 * after it resumes.
 */
package app.voice4;

import app.parcel2.ResumeLambda;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DetailLoadContinuation extends ContinuationImpl {
    public ResumeLambda loader;
    public String key;
    public Mutex mutex;
    public int count;
    public final ResumeLambda owner;
    public Object result;
    public int label;

    public DetailLoadContinuation(ResumeLambda resumeLambda, ContinuationImpl continuation) {
        super(continuation);
        this.owner = resumeLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, loadDetail treats this as a resume and continues from the saved
        // label state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadDetail(0, this, null);
    }
}
