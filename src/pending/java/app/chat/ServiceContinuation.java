package app.chat;

/**
 * Suspend state for continueWith on the captured controller.
 */
public final class ServiceContinuation extends bc.c_2 {
    public final SessionController service;
    public SessionController owner;
    public long timestamp;
    public Object value;
    public int flags;

    public ServiceContinuation(SessionController sessionController, bc.c_2 continuation) {
        super(continuation);
        this.service = sessionController;
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // Sign bit flags resumption; the null and false arguments are placeholders that are
        // ignored on resume.
        this.flags |= Integer.MIN_VALUE;
        return this.service.continueWith(null, false, this);
    }
}
