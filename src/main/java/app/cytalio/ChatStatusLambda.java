/*
 * Re-invokes QbotActivityShimmer with the captured label, start and end times and modifier.
 */
package app.cytalio;

import app.core.AppUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatStatusLambda implements Function2 {

    public final String label;
    public final long startTime;
    public final long endTime;
    public final Modifier action;
    /**
     * Not a branch selector: it is OR-ed with 1 to form the changed flags, so kind 4 forwards 5
     * and kind 1 forwards 1.
     */
    public final int kind;

    public ChatStatusLambda(final String label, final long startTime, final long endTime, final Modifier action, final int kind) {
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        final Composer composer = (Composer) value;
        ((Number) changed).intValue();
        // The incoming changed value is read, but the forwarded flags come only from kind.
        final int key = RecomposeScopeImplKt.updateChangedFlags(kind | 1);
        AppUtils.QbotActivityShimmer(this.label, this.startTime, this.endTime, this.action, composer, key);
        return Unit.INSTANCE;
    }
}
