/*
 * Suspension state for the client's connect call, with fields for two flags and two long times
 * alongside the result and label.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StdioClientContinuation extends ContinuationImpl {
    public StdioClient savedClient;
    public boolean savedFirstFlag;
    public boolean savedSecondFlag;
    public long savedFirstTime;
    public long savedSecondTime;
    public Object result;
    public int label;
    public final StdioClient client;

    public StdioClientContinuation(StdioClient client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this call as a resumption of the suspended function.
        this.label |= 0x80000000;
        // connect is called again with this object, passing false and null for its other arguments
        // each time it resumes.
        return this.client.connect(false, null, this);
    }
}
