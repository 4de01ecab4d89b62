/*
 * Captures one QbotRetryButton call and replays it when Compose restarts the scope, forwarding the
 * item, draft, panel state and both times.
 */
package app.cytalio;

import app.core.AppUtils;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class QbotItemInvoker implements Function2<Object, Object, Object> {
    public final QbotItem item;
    public final QbotCardDraft status;
    public final QbotPanelState config;
    public final long startTime;
    public final long endTime;
    /**
     * invoke turns mode into the changed flags, while flags is passed unchanged as the last
     * argument.
     */
    public final int mode;
    public final int flags;

    public QbotItemInvoker(QbotItem item, QbotCardDraft status, QbotPanelState config, long startTime, long endTime, int mode, int flags) {
        this.item = item;
        this.status = status;
        this.config = config;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Sets the lowest bit so the restart is forced. For example, mode 4 becomes 5 before
        // updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.mode | 1);
        AppUtils.QbotRetryButton(this.item, this.status, this.config, this.startTime, this.endTime, composer, changed, this.flags);
        return Unit.INSTANCE;
    }
}
