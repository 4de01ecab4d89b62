/*
 * Compose restart callback that re-invokes TaskListKt.renderThreadStatus with the thread, text
 * size and bold flag captured at the first call. The runtime's boxed int is unboxed and then
 * discarded.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import app.model.ConversationThread;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SurfaceDrawLambda implements Function2<Object, Object, Object> {
    public final ConversationThread $thread;
    public final float $textSize;
    public final boolean $isBold;
    public final int $$changed;
    public final int $$default;

    public SurfaceDrawLambda(ConversationThread conversationThread, float f, boolean z, int i, int i2) {
        this.$thread = conversationThread;
        this.$textSize = f;
        this.$isBold = z;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the saved $$changed feeds the flags; or-ing in 1 sets the forced-recomposition bit,
        // and $$default is passed unchanged.
        TaskListKt.renderThreadStatus(this.$thread, this.$textSize, this.$isBold, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
