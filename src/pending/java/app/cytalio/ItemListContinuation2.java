package app.cytalio;

import java.util.List;

public final class ItemListContinuation2 extends bc.c_2 {

    public final QbotSettingsRepository owner;
    public Object result;
    public int label;
    public List items;
    public Object first;
    public Object second;

    public ItemListContinuation2(QbotSettingsRepository repository, bc.c_2 completion) {
        super(completion);
        owner = repository;
    }

    /**
     * Resume hook for refreshEnvironments; items, first and second hold its values across
     * suspension.
     */
    @Override
    public final Object n(Object result) {
        this.result = result;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        return owner.refreshEnvironments(null, this);
    }
}
