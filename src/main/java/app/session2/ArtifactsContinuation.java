/*
 * Saves the locals of LegacyContentRestorer.restoreLegacyPayload between suspensions: thirteen
 * object slots, one of them an iterator and one a map, plus two ints, the state label and the last
 * result.
 */
package app.session2;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactsContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    /**
     * Keeping the iterator here lets a loop in restoreLegacyPayload continue with the next element
     * after it resumes.
     */
    public Iterator L$10;
    public Object L$11;
    public Map L$12;
    public int I$0;
    public int I$1;
    public int label;
    public Object result;

    public ArtifactsContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells restoreLegacyPayload that this frame is resuming, so the method reads
        // its state from these fields.
        this.label |= Integer.MIN_VALUE;
        return LegacyContentRestorer.restoreLegacyPayload(null, null, null, null, null, null, null, null, null, this);
    }
}
