/*
 * Holds the suspension state for QbotRepository.ensureAccess, keeping owner, conversation, text,
 * label and the last result across resumptions.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConversationContinuation extends ContinuationImpl {

    public QbotRepository owner;
    public CacheGenerationKey conversation;
    public String text;
    public final QbotRepository owner2;
    public int label;
    public Object result;

    public ConversationContinuation(QbotRepository repository, ContinuationImpl completion) {
        super(completion);
        owner2 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        // Returns control to ensureAccess with this object, which it uses to resume from the saved
        // label rather than start over.
        return owner2.ensureAccess(null, null, this);
    }
}
