package app.chat;

/**
 * Kind 0 hands the whole draft to the callback; any other kind hands only its label.
 */
public final class ItemCallbackInvoker implements jc.a_2 {

    public final int kind;

    public final jc.k_2 callback;

    public final AttachmentDraft draft;

    public ItemCallbackInvoker(jc.k_2 callback, AttachmentDraft draft, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.draft);
                return Vb.r_2.a;
            default:
                jc.k_2 labelCallback = this.callback;
                AttachmentDraft labelDraft = this.draft;
                // The label is passed as read, and may be null.
                String label = labelDraft.label;
                labelCallback.invoke(label);
                return Vb.r_2.a;
        }
    }
}
