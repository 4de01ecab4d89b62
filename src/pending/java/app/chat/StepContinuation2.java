package app.chat;

/**
 * Continuation state for the suspending ChatStateHolder.refresh.
 */
public final class StepContinuation2 extends bc.c_2 {
    public ChatStateHolder step;
    public Object value;
    public int labelBits;
    public final ChatStateHolder owner;

    public StepContinuation2(ChatStateHolder owner, bc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object outcome) {
        this.value = outcome;
        // Marks a resume so refresh continues from its saved label.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refresh(0, this);
    }
}
