package app.session2;

/**
 * Frame for the demo repository's loadAttachment; the id survives the suspension.
 */
public final class AttachmentContinuation extends bc.c_2 {
    public String id;
    public Object result;
    public int state;
    public DemoSessionRepository repo;
    public final DemoSessionRepository repository;

    public AttachmentContinuation(DemoSessionRepository demoSessionRepository, bc.c_2 continuation) {
        super(continuation);
        this.repository = demoSessionRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks resumption so loadAttachment reuses the saved id.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadAttachment(null, this);
    }
}
