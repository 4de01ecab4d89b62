package app.startup2;

import androidx.compose.runtime.Composer;
import com.alnevio.mobile.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The root content as the composable lambda ContentLambda themes: kind 0 is AppRootContent of
 * [activity], timed from [startTime].
 */
public final class RootContent implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final long startTime;
    public final int kind;

    public RootContent(MainActivity activity, long startTime, int kind) {
        this.activity = activity;
        this.startTime = startTime;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composable = (Composer) composer;
        if ((((Number) changed).intValue() & 3) == 2 && composable.getSkipping()) {
            composable.skipToGroupEnd();
        } else {
            RootContentKt.AppRootContent(this.activity, this.startTime, composable, 0);
        }
        return Unit.INSTANCE;
    }
}
