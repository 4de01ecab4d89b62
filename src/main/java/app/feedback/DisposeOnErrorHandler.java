/*
 * Acts as a one-argument callback that cancels an OkHttp Call.
 */
package app.feedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public final class DisposeOnErrorHandler implements Function1<Object, Object> {
    public final int mode;
    public final Call disposable;

    public DisposeOnErrorHandler(Call disposable, int mode) {
        this.mode = mode;
        this.disposable = disposable;
    }

    /**
     * The error argument is ignored. Every mode cancels the call and returns Unit.
     */
    @Override
    public final Object invoke(Object error) {
        Unit unit;
        switch (this.mode) {
            case 0:
                this.disposable.cancel();
                unit = Unit.INSTANCE;
                break;
            default:
                this.disposable.cancel();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
