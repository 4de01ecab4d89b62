/*
 * Saves the locals of a suspended resolveWithFallback call, namely a thread, a callback and a
 * viewer item, and on resume calls resolveWithFallback again with this object so it carries on at
 * the saved label.
 */
package app.chat;

import app.chat.ui.ArtifactViewerItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class ListContinuation extends ContinuationImpl {
    public Object thread;
    public Function1 callback;
    public ArtifactViewerItem listener;
    public Object result;
    public int label;
    public final ArtifactLoader this$0;

    public ListContinuation(ArtifactLoader artifactLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = artifactLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resume value or failure for the resumed call to check.
        this.result = obj;
        // marks the continuation as resumed so resolveWithFallback continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveWithFallback(null, this);
    }
}
