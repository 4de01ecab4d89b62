/*
 * Composable callback that renders one of two UI pieces from a captured value and flag: kind 0
 * draws the device settings item for a QbotEnvironment, and any other kind draws the
 * cancel-editing button for ComposerQueueEditingActions.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.chat.ComposerQueueEditingActions;
import app.chat.DeviceScreens;
import app.cytalio.support.AppHelpers;
import com.alnevio.mobile.features.qbot.QbotEnvironment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    /**
     * Cast to QbotEnvironment when kind is 0 and to ComposerQueueEditingActions otherwise, so a
     * value of the wrong type throws ClassCastException on invoke.
     */
    public final Object value;
    public final boolean flag;
    public final int kind;

    public ActionLambda(Object value, boolean flag, int unused, int kind) {
        super();
        this.kind = kind;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer currentComposer = (Composer) composer;
                // Changed flags come from the constant 1 through updateChangedFlags and are passed
                // with the composer from invoke.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AppHelpers.DeviceSettingsItem(
                        (QbotEnvironment) this.value, this.flag, currentComposer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer currentComposer = (Composer) composer;
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.INSTANCE.CancelEditingButton(
                        (ComposerQueueEditingActions) this.value, this.flag, currentComposer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
