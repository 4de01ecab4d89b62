package app.session2;

/**
 * Saved suspension state for collectMessages; the fields carry its locals across a suspension.
 */
public final class ResumeContinuationK1 extends bc.c_2 {
    public int label;
    public Object result;
    public final ChatMonitor chatMonitor;
    public ChatMonitor monitor;

    public ResumeContinuationK1(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.chatMonitor = chatMonitor;
    }

    @Override
    public final Object n(Object obj) {
        // Setting the sign bit marks a resume, so collectMessages restores its saved state instead
        // of starting again.
        result = obj;
        label |= Integer.MIN_VALUE;
        return chatMonitor.collectMessages(this, null, false);
    }
}
