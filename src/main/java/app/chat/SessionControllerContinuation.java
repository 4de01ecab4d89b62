/*
 * Suspension state for the controller's loadSession call. It holds the resumed result and the
 * resume label, plus saved controller, id, presentation and lease fields available to the
 * suspended call across its suspensions.
 */
package app.chat;

import app.model.ArtifactCacheLease;
import app.model.ConversationVisualizationPresentation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionControllerContinuation extends ContinuationImpl {
    public MobileConversationSessionController savedController;
    public String savedId;
    public ConversationVisualizationPresentation savedPresentation;
    public ArtifactCacheLease savedLease;
    public Object result;
    public int label;
    public final MobileConversationSessionController controller;

    public SessionControllerContinuation(MobileConversationSessionController controller, ContinuationImpl completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this call as a resumption of the suspended function.
        this.label |= 0x80000000;
        // loadSession is called again with this object as its continuation, passing null for its
        // three other arguments each time it resumes.
        return this.controller.loadSession(null, null, null, this);
    }
}
