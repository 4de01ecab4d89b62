package app.cytalio;

import app.ui.qbot.QbotUiKt;

/**
 * Composable lambda that shows the schedule's more menu.
 */
public final class ComposeLambdaDelegate implements jc.n_2 {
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
        // Both branches do the same thing, so mode has no effect on the output.
        switch (this.mode) {
            case 0:
                O0.p_2 composer = (O0.p_2) value;
                // When the changed bits equal 2 and the composer allows skipping, recomposition is
                // skipped.
                if ((((Number) changed).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    QbotScheduleViewModel qbotScheduleViewModel = this.content;
                    QbotUiKt.ScheduleMoreMenu(this.state, this.flag, qbotScheduleViewModel, composer, 0);
                }
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) value;
                if ((((Number) changed).intValue() & 3) == 2 && composer2.E()) {
                    composer2.Y();
                } else {
                    QbotScheduleViewModel qbotScheduleViewModel2 = this.content;
                    QbotUiKt.ScheduleMoreMenu(this.state, this.flag, qbotScheduleViewModel2, composer2, 0);
                }
                return Vb.r_2.a;
        }
    }
}
