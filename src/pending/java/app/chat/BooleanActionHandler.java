package app.chat;

/**
 * Passes a boolean on to the next handler, first notifying the owner when the value is true.
 */
public final class BooleanActionHandler implements jc.k_2 {
    public final int kind;
    public final f1.i_2 owner;
    public final jc.k_2 next;

    public BooleanActionHandler(f1.i_2 owner, jc.k_2 next, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final Object invoke(Object value) {
        // Both branches behave the same, so kind has no effect here.
        switch (this.kind) {
            case 0:
                boolean expanded = ((Boolean) value).booleanValue();
                if (expanded) {
                    // Runs before the next handler, so the owner already sees the change when next
                    // is invoked.
                    f1.i_2.a(this.owner);
                }
                this.next.invoke(Boolean.valueOf(expanded));
                return Vb.r_2.a;
            default:
                boolean expanded2 = ((Boolean) value).booleanValue();
                if (expanded2) {
                    f1.i_2.a(this.owner);
                }
                this.next.invoke(Boolean.valueOf(expanded2));
                return Vb.r_2.a;
        }
    }
}
