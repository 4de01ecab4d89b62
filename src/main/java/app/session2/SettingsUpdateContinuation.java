/*
 * Lets ChatMonitor.updateSetting resume after a suspension by keeping three objects, a string and
 * a Long, then calling updateSetting again with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsUpdateContinuation extends ContinuationImpl {

    public Object L$0;
    public String L$1;
    public Object L$2;
    public Object L$3;
    /**
     * A boxed Long, so the field can also hold null.
     */
    public Long L$4;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public SettingsUpdateContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.updateSetting(null, null, null, null, this);
    }
}
