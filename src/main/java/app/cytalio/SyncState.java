/*
 * Frame for AvatarRenderer.render: it carries a renderer, state, a Mutex and a String name across
 * suspension, and invokeSuspend records the resumed value and re-enters render with two nulls and
 * itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SyncState extends ContinuationImpl {
    public AvatarRenderer renderer;
    public Object result;
    public Object state;
    public Mutex mutex;
    public String name;
    public int label;
    public final AvatarRenderer owner;

    public SyncState(AvatarRenderer owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.render(null, null, this);
    }
}
