/*
 * Disposable effect result that, on dispose, hands the stored timestamp to
 * NavigationController.setDuration when it is non-null. All four opcode branches (0, 1, 2 and the
 * default) do the same thing, so opcode has no effect on behaviour.
 */
package app.cytalio;

import androidx.compose.runtime.DisposableEffectResult;
import app.navigation.NavigationController;

public final class LongValueRunnable implements DisposableEffectResult {
    public final int opcode;
    /**
     * Nullable: dispose skips setDuration entirely when this is null.
     */
    public final Long timestamp;
    /**
     * Must be non-null whenever timestamp is, or dispose throws NullPointerException.
     */
    public final NavigationController sink;

    public LongValueRunnable(Long timestamp, NavigationController sink, int opcode) {
        this.opcode = opcode;
        this.timestamp = timestamp;
        this.sink = sink;
    }

    @Override
    public final void dispose() {
        switch (this.opcode) {
            case 0:
                Number timestamp = this.timestamp;
                // A non-null Long is unboxed and passed on as is, so 1500L reaches setDuration as
                // 1500.
                if (timestamp != null) {
                    long longValue = timestamp.longValue();
                    sink.setDuration(longValue);
                    break;
                }
                break;
            case 1:
                Number timestamp1 = this.timestamp;
                if (timestamp1 != null) {
                    long longValue = timestamp1.longValue();
                    sink.setDuration(longValue);
                    break;
                }
                break;
            case 2:
                Number timestamp2 = this.timestamp;
                if (timestamp2 != null) {
                    long longValue = timestamp2.longValue();
                    sink.setDuration(longValue);
                    break;
                }
                break;
            default:
                Number timestamp3 = this.timestamp;
                if (timestamp3 != null) {
                    long longValue = timestamp3.longValue();
                    sink.setDuration(longValue);
                    break;
                }
                break;
        }
    }
}
