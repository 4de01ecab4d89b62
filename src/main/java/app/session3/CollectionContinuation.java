/*
 * Saved locals for a suspended ChatTurnController.uploadFiles call. The fields keep results, the
 * iterator, items and controller across suspension, and invokeSuspend records the resume value,
 * flags the state and re-enters uploadFiles.
 */
package app.session3;

import app.session2.FileUploadDisabledError;
import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectionContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public Collection results;
    public Iterator iterator;
    public Collection items;
    public ChatTurnController controller;
    public final ChatTurnController source;

    public CollectionContinuation(ChatTurnController source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public Object invokeSuspend(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        // The arguments are null here; the resumed call is told apart by this continuation and its
        // flagged state.
        return source.uploadFiles(null, null, this);
    }
}
