/*
 * Saved frame for ResumeLambda.loadChunk, holding its loader, mutex, count, key and limit across a
 * suspension so the call can pick up where it stopped.
 */
package app.voice4;

import app.parcel2.ResumeLambda;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ChunkLoadContinuation extends ContinuationImpl {
    public ResumeLambda loader;
    public Mutex mutex;
    public int count;
    public String key;
    public Integer limit;
    public final ResumeLambda owner;
    public Object result;
    public int label;

    public ChunkLoadContinuation(ResumeLambda resumeLambda, ContinuationImpl continuation) {
        super(continuation);
        this.owner = resumeLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label is the Kotlin coroutine convention that lets loadChunk
        // recognize a resumed frame and continue from the state in label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadChunk(0, this, null, null);
    }
}
