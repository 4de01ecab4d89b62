/*
 * Adapts a stored callback into a no-argument action. When invoked, it reads a value out of holder
 * according to kind, passes it to the callback and returns Unit. The runtime type of holder must
 * match the kind, because each branch casts it without checking.
 */
package app.chat;

import app.model.ConversationThread;
import app.model.VoiceHistoryConversation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher4 implements Function0 {
    /**
     * Picks the branch in invoke. Kinds 2 and 3 read a conversation, and every other value reads a
     * thread.
     */
    public final int kind;
    public final Function1 callback;
    public final Timestamped holder;

    public ActionDispatcher4(Function1 callback, Timestamped holder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // For kinds 0, 1 and any unlisted value, holder must be a TaskItem or the cast
                // throws ClassCastException. The thread goes to the callback exactly as getThread
                // returns it.
                ConversationThread thread = ((TaskItem) holder).getThread();
                this.callback.invoke(thread);
                return Unit.INSTANCE;
            }
            case 1: {
                ConversationThread thread = ((TaskItem) holder).getThread();
                this.callback.invoke(thread);
                return Unit.INSTANCE;
            }
            case 2: {
                // Kinds 2 and 3 need holder to be a Voice and pass on its conversation
                // instead of a thread.
                VoiceHistoryConversation conversation = ((Voice) holder).getConversation();
                this.callback.invoke(conversation);
                return Unit.INSTANCE;
            }
            case 3: {
                VoiceHistoryConversation conversation = ((Voice) holder).getConversation();
                this.callback.invoke(conversation);
                return Unit.INSTANCE;
            }
            default: {
                ConversationThread thread = ((TaskItem) holder).getThread();
                this.callback.invoke(thread);
                return Unit.INSTANCE;
            }
        }
    }
}
