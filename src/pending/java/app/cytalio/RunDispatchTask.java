package app.cytalio;

import app.callbacks.ActionCallback;
import app.callbacks.PairCallback;
import app.compose.ComposeContext;
import app.compose.ComposeFlags;
import util.core.UnitValue;
import app.sellerel.AgentUiUtils;

/**
 * Compose callback for the profile edit dialog; both kinds currently draw the same dialog.
 */
public final class RunDispatchTask implements PairCallback {
    public final int kind;
    public final QbotProfileState first;
    public final QbotProfileSync2 second;
    public final ActionCallback third;
    public final ActionCallback fourth;
    public final int code;

    /**
     * The fifth argument becomes code and the sixth selects the kind.
     */
    public RunDispatchTask(QbotProfileState qbotProfileState, QbotProfileSync2 qbotProfileSync2, ActionCallback actionCallback, ActionCallback actionCallback2, int i10, int i11) {
        this.kind = i11;
        this.first = qbotProfileState;
        this.second = qbotProfileSync2;
        this.third = actionCallback;
        this.fourth = actionCallback2;
        this.code = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                // Bit 0 is forced on the stored code before updateChangedFlags; for example, code
                // 6 is passed as 7.
                AgentUiUtils.profileEditDialog(this.first, this.second, this.third, this.fourth, (ComposeContext) obj, ComposeFlags.updateChangedFlags(this.code | 1));
                return unit;
            default:
                AgentUiUtils.profileEditDialog(this.first, this.second, this.third, this.fourth, (ComposeContext) obj, ComposeFlags.updateChangedFlags(this.code | 1));
                return unit;
        }
    }
}
