/*
 * Holds the suspension state for QbotSettingsRepository.refreshEnvironments: the items list, two
 * untyped slots, the label and the last result.
 */
package app.cytalio;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemListContinuation2 extends ContinuationImpl {

    public final QbotSettingsRepository owner;
    public Object result;
    public int label;
    public List items;
    public Object first;
    public Object second;

    public ItemListContinuation2(QbotSettingsRepository repository, ContinuationImpl completion) {
        super(completion);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        this.label |= 0x80000000;
        // Re-enters refreshEnvironments with this object, so it picks up at the step recorded in
        // label.
        return owner.refreshEnvironments(null, this);
    }
}
