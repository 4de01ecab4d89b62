package app.ui3;

import app.cytalio.QbotHalfScreenTracker;
import app.cytalio.TelemetryTracker;

/**
 * Coroutine body that records exposure of the close and expand controls when the half screen is
 * expanded.
 */
public final class HalfScreenExposureLogger extends bc.i_2 implements jc.n_2 {
    public final boolean expanded;
    public final QbotHalfScreenTracker controlState;

    public HalfScreenExposureLogger(boolean expanded, QbotHalfScreenTracker qbotHalfScreenTracker, Zb.d_2 continuation) {
        super(2, continuation);
        this.expanded = expanded;
        this.controlState = qbotHalfScreenTracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        HalfScreenExposureLogger continuation = (HalfScreenExposureLogger) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        continuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new HalfScreenExposureLogger(expanded, controlState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        if (expanded) {
            QbotHalfScreenTracker qbotHalfScreenTracker = controlState;
            // A null tracker means there is nothing to report, so the step is skipped.
            if (qbotHalfScreenTracker != null) {
                TelemetryTracker telemetryTracker = qbotHalfScreenTracker.tracker;
                // trackOnce is given the same event name with a different key for each control.
                // The two controls are reported as separate exposures under one event.
                telemetryTracker.trackOnce("qbot_half_screen_control_exposure", "close_button", qbotHalfScreenTracker.buildParams("close_button"));
                telemetryTracker.trackOnce("qbot_half_screen_control_exposure", "expand_button", qbotHalfScreenTracker.buildParams("expand_button"));
            }
        }
        return Vb.r_2.a;
    }
}
