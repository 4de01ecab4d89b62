/*
 * Suspended state of QbotAuxiliaryCache.syncEntries. It keeps an owner state, a name,
 * environments, a Mutex and a list across suspension. ContinuationImpl delivers each awaited
 * outcome to invokeSuspend, which stores it in result.
 */
package app.cytalio;

import java.util.List;

public final class SaveEntriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public QbotAuxiliaryOwner state;
    public String name;
    public com.alnevio.mobile.features.qbot.QbotEnvironments page;
    public kotlinx.coroutines.sync.Mutex target;
    public Object result;
    public final QbotAuxiliaryCache owner;
    public int labelBits;
    public List list;
    public SaveEntriesContinuation(final QbotAuxiliaryCache owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // The entry point is syncEntries, with four null arguments and this object. The labelBits
        // sign bit is set first.
        return this.owner.syncEntries(null, null, null, null, this);
    }
}
