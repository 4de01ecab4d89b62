/*
 * No-argument action that hands one file draft, or part of it, to a callback when invoked.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemCallbackInvoker implements Function0<Object> {

    /**
     * Kind 0 passes the whole draft to the callback; any other value passes only the draft's label
     * string.
     */
    public final int kind;

    public final Function1 callback;

    public final ConversationFileDraft draft;

    public ItemCallbackInvoker(Function1 callback, ConversationFileDraft draft, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.draft);
                return Unit.INSTANCE;
            default:
                Function1 labelCallback = this.callback;
                ConversationFileDraft labelDraft = this.draft;
                // The label is read when invoke runs, not at construction, so it reflects the
                // draft at call time.
                String label = labelDraft.label;
                labelCallback.invoke(label);
                return Unit.INSTANCE;
        }
    }
}
