/*
 * A no-argument callback bound to a ScheduleManager whose kind picks one of three actions: a
 * load-more check or one of two refresh calls.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerLambda implements Function0<Object> {
    public final ScheduleManager controller;
    public final int kind;

    public ControllerLambda(ScheduleManager scrollableController, int kind) {
        this.kind = kind;
        this.controller = scrollableController;
    }


    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ScheduleManager manager = this.controller;
                // True only when paused, more items are reported and no load is running; the state
                // value may be read up to twice.
                return Boolean.valueOf(manager.getPaused() && manager.getState().getValue().getHasMore() && !manager.getState().getValue().getLoading());
            case 1:
                this.controller.refresh(false, false);
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 refreshes with the second flag true and returns TRUE
            // instead of Unit.
            default:
                this.controller.refresh(false, true);
                return Boolean.TRUE;
        }
    }
}
