package app.chat;

import java.util.Iterator;
import kotlin.coroutines.Continuation;

/**
 * Holds the locals of loadWithFallback, including its page iterator and counters, across
 * suspension points.
 */
public final class LoadPagesContinuation extends bc.c_2 {
    public ConversationBodyReference L$0;
    public Iterator L$1;
    public jc.k_2 L$2;
    public app.model.ConversationPage L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public int I$4;
    public Object result;
    public int label;

    public LoadPagesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks a resume, so the null arguments are not used as fresh input.
        this.label |= Integer.MIN_VALUE;
        return DeviceScreens.loadWithFallback(null, null, this);
    }
}
