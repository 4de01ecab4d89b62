package app.cytalio;

import app.chat.ImeLogFrame;
import app.diagnostics.AppLogger;
import app.voice4.QbotSupport;

/**
 * One callback class for many small UI actions; selector picks the action and state is the one
 * mutable value it touches.
 */
public final class QbotUiActions implements jc.a_2 {
    public final int selector;
    public final O0.a0_2 state;

    public QbotUiActions(O0.a0_2 mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 1:
                // Reads the shared spacing only for its side effect; the value is unused.
                float f = QbotChatKt.spacing;
                // Requires the state to hold a Number; returns its int value.
                return ((Number) this.state.getValue()).intValue();
            case 2:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            case 3:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            case 4:
                com.google.android.gms.internal.measurement.t1_2.p(this.state, true);
                AppLogger logger = AppLogger.instance;
                logger.infoState("qbot_conversation event=more_menu_opened");
                return Vb.r_2.a;
            case 5:
                com.google.android.gms.internal.measurement.t1_2.p(this.state, false);
                return Vb.r_2.a;
            case 6:
                this.state.setValue(null);
                AppLogger logger2 = AppLogger.instance;
                logger2.infoState("qbot_notification_hint event=dismiss");
                return Vb.r_2.a;
            case 7:
                drawer.BackgroundDrawer.setExpanded(this.state, true);
                AppLogger logger3 = AppLogger.instance;
                logger3.infoState("qbot_schedule event=more_opened");
                return Vb.r_2.a;
            case 8:
                drawer.BackgroundDrawer.setExpanded(this.state, false);
                return Vb.r_2.a;
            case 9:
                QbotSupport.setBooleanState(this.state, false);
                return Vb.r_2.a;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Vb.r_2.a;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Vb.r_2.a;
            case 12:
                this.state.setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 14:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            case 15:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            case 16:
                Bd.q_2 q = (Bd.q_2) this.state.getValue();
                // A null handle is skipped; this case always returns false.
                if (q != null) {
                    ((Bd.r_2) q).Z(Vb.r_2.a);
                }
                return false;
            case 17:
                // Returns the negation of what the stored function reports.
                return !((Boolean) ((jc.a_2) this.state.getValue()).invoke()).booleanValue();
            case 18:
                this.state.setValue(Boolean.FALSE);
                return Vb.r_2.a;
            case 19:
                // Increment counter, e.g. 4 becomes 5; the state must hold a Number.
                this.state.setValue(Integer.valueOf(((Number) this.state.getValue()).intValue() + 1));
                return Vb.r_2.a;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return Vb.r_2.a;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return Vb.r_2.a;
            case 22:
                // Toggles a Boolean state; a null value throws.
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Vb.r_2.a;
            case 23:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Vb.r_2.a;
            case 24:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Vb.r_2.a;
            case 25:
                this.state.setValue(Boolean.valueOf(!((Boolean) this.state.getValue()).booleanValue()));
                return Vb.r_2.a;
            case 26:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            case 27:
                // Returns the frame produced by the stored function rather than unit.
                return (ImeLogFrame) ((jc.a_2) this.state.getValue()).invoke();
            case 28:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
            default:
                ((jc.a_2) this.state.getValue()).invoke();
                return Vb.r_2.a;
        }
    }
}
