/*
 * Holds a ChatMonitor, an ArtifactCacheLease and an Iterator across a suspension of loadVersion,
 * so iteration can continue where it stopped after a resume.
 */
package app.session2;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ArtifactCacheLease;

public final class PageLoadContinuation2 extends ContinuationImpl {

    public ChatMonitor L$0;
    public ArtifactCacheLease L$1;
    /**
     * Saving the iterator keeps its position across the suspension.
     */
    public Iterator L$2;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public PageLoadContinuation2(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.loadVersion(null, this);
    }
}
