/*
 * Resumption frame for a suspended ChatMessageRepository.initialize call, with eight
 * general-purpose slots for saved values.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeRoutingContinuation extends ContinuationImpl {
    public Object eighth;
    public Object fifth;
    public Object first;
    public int flags;
    public Object fourth;
    public Object second;
    public Object seventh;
    public Object sixth;
    public final app.chat.ChatMessageRepository this$0;
    public Object third;

    public ResumeRoutingContinuation(app.chat.ChatMessageRepository qbotRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike the sibling frames, this one stores the resumed value in eighth, so that slot is
        // never free for other saved data once the frame has been resumed.
        this.eighth = obj;
        this.flags |= Integer.MIN_VALUE;
        // Sets the sign bit of flags, then re-enters initialize with two null arguments.
        return this.this$0.initialize(null, null, this);
    }
}
