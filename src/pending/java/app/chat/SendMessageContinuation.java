package app.chat;

import kotlin.coroutines.Continuation;

/**
 * Holds the locals of awaitFocusAndLog across suspension points.
 */
public final class SendMessageContinuation extends bc.c_2 {
    public A1.z1_2 L$0;
    public O0.a0_2 L$1;
    public f1.r_2 L$2;
    public String L$3;
    public boolean Z$0;
    public Object result;
    public int label;

    public SendMessageContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit tells awaitFocusAndLog it is being resumed and not started anew, so
        // it ignores the null arguments.
        this.label |= Integer.MIN_VALUE;
        return ChatButtons.awaitFocusAndLog(null, null, null, null, null, null, false, this);
    }
}
