/*
 * Keeps two objects, a ComposerQueueRequest and an ArrayList across a suspension of
 * ChatMonitor.processProposal, then re-enters it with itself when resumed.
 */
package app.session2;

import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ComposerQueueRequest;

public final class ValidationContinuation2 extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public ComposerQueueRequest L$2;
    public ArrayList L$3;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public ValidationContinuation2(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * ComposerException and ProposalException are declared because processProposal can throw them
     * out through this resume.
     */
    @Override
    public final java.lang.Object invokeSuspend(Object result) throws ComposerException, ProposalException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.processProposal(null, null, this);
    }
}
