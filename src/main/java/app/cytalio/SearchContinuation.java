/*
 * Suspension state for ChatMessageRepository.search, saving a second repository reference, a
 * QbotRepository, an id set and a key.
 */
package app.cytalio;

import app.chat.ChatMessageRepository;
import java.util.Set;

import app.feedback.InvalidResponseException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public final ChatMessageRepository dispatcher;
    public ChatMessageRepository store;
    public QbotRepository repository;
    public Object result;
    public int mask;
    public Set ids;
    public String key;

    public SearchContinuation(ChatMessageRepository accountStore, ContinuationImpl continuation) {
        super(continuation);
        this.dispatcher = accountStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks resumption through the sign bit of mask and re-enters search on the dispatcher
        // field with null arguments.
        this.mask |= Integer.MIN_VALUE;
        return this.dispatcher.search(null, null, this);
    }
}
