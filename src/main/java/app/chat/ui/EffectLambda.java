/*
 * Replays BotListKt.bindListStateEffect for a stored scrollable state. invoke casts its first
 * argument to Composer, checks that the second is an Integer, and calls the effect with the stored
 * index as changed bits after ORing in bit 0. Both kind branches make the identical call, so the
 * kind value does not change behaviour.
 */
package app.chat.ui;

import app.support.BotListKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class EffectLambda implements Function2<Object, Object, Object> {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final androidx.compose.foundation.gestures.ScrollableState source;
    /**
     * Used only as the changed bits that go, with bit 0 set, into updateChangedFlags.
     */
    public final int index;

    public EffectLambda(androidx.compose.foundation.gestures.ScrollableState source, int index, int kind) {
        this.kind = kind;
        this.source = source;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Composer composer = (Composer) first;
        ((Integer) second).intValue();
        switch (kind) {
            case 0:
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                BotListKt.bindListStateEffect(source, composer, changedFlags);
                break;
            default:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                BotListKt.bindListStateEffect(source, composer, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
