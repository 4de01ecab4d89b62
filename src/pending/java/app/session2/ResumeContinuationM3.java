package app.session2;

/**
 * Saved suspension state for renameConversation; conversationId and the repository are kept across
 * a suspension.
 */
public final class ResumeContinuationM3 extends bc.c_2 {
    public String conversationId;
    public Object result;
    public DemoSessionRepository repository;
    public int label;
    public final DemoSessionRepository owner;

    public ResumeContinuationM3(DemoSessionRepository demoSessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.owner = demoSessionRepository;
    }

    @Override
    public final Object n(Object object) {
        this.result = object;
        // Unlike its siblings, renameConversation takes the continuation as its first argument.
        // The sign bit marks a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.renameConversation(this, null, null, null);
    }
}
