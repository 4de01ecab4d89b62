/*
 * Composable lambda that renders ScheduleMoreMenu from captured schedule state, a flag and the
 * view model; both switch branches make the same call, so mode does not change the output.
 */
package app.cytalio;

import app.ui.qbot.QbotUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class ComposeLambdaDelegate implements Function2<Object, Object, Object> {
    public final int mode;
    public final QbotScheduleState state;
    public final boolean flag;
    public final QbotScheduleViewModel content;

    public ComposeLambdaDelegate(QbotScheduleState state, boolean flag, QbotScheduleViewModel content, int mode) {
        this.mode = mode;
        this.state = state;
        this.flag = flag;
        this.content = content;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) value;
                // When the low two bits of changed equal 2, for example changed=6 gives 6&3=2, and
                // the composer allows skipping, the group is skipped and the previous output is
                // kept instead of calling the menu again.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    QbotScheduleViewModel qbotScheduleViewModel = this.content;
                    // Passes 0 as the changed mask to the menu.
                    QbotUiKt.ScheduleMoreMenu(this.state, this.flag, qbotScheduleViewModel, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) value;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    QbotScheduleViewModel qbotScheduleViewModel2 = this.content;
                    QbotUiKt.ScheduleMoreMenu(this.state, this.flag, qbotScheduleViewModel2, composer2, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
