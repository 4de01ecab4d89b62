package app.auth2;

import app.telemetry.StartupTelemetryTracker;

/**
 * Coroutine step that raises the keyboard offset to at least 690 and reports the snap, but only
 * when there is a snap reason.
 */
public final class SnapToKeyboard extends bc.i_2 implements jc.n_2 {
    public final boolean $keyboardVisible;
    public final O0.f0_2 $keyboardHeightState;
    public final O0.a0_2 $valueState;
    public final O0.g0_2 $sizeState;
    public final O0.f0_2 $flagState;
    public final StartupTelemetryTracker $imeTelemetryTracker;

    public SnapToKeyboard(boolean keyboardVisible, O0.a0_2 offset, O0.f0_2 keyboardSize, O0.g0_2 sizeState, O0.f0_2 appInitializer, StartupTelemetryTracker imeTelemetryTracker, Zb.d_2 continuation) {
        super(2, continuation);
        this.$keyboardVisible = keyboardVisible;
        this.$valueState = offset;
        this.$keyboardHeightState = keyboardSize;
        this.$sizeState = sizeState;
        this.$flagState = appInitializer;
        this.$imeTelemetryTracker = imeTelemetryTracker;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((SnapToKeyboard) k((Zb.d_2) p2, (Bd.B_2) p)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SnapToKeyboard(this.$keyboardVisible, this.$valueState, this.$keyboardHeightState, this.$sizeState, this.$flagState, this.$imeTelemetryTracker, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        float targetOffset = LoginScreen.SectionSpacing;
        String value = (String) this.$valueState.getValue();
        // A stored value takes priority. Otherwise "keyboard_active" is used, but only while the
        // keyboard is visible.
        if (value == null) {
            value = this.$keyboardVisible ? "keyboard_active" : null;
        }
        String snapValue = value;
        // Only values below 690 are raised, so the offset is never lowered. Nothing is reported
        // when it is already at or above 690.
        if (snapValue != null && this.$keyboardHeightState.f() < 690.0f) {
            LoginScreen.setOffset(690.0f, this.$keyboardHeightState);
            boolean layoutReady = LoginScreen.isLayoutReady(this.$sizeState, this.$flagState);
            // Layout readiness is taken after the offset is set, and the snap value is passed as
            // both the reason and the detail.
            LoginScreen.reportLoginPageVisualReady(this.$imeTelemetryTracker, "snapped", snapValue, layoutReady, snapValue);
        }
        return Vb.r_2.a;
    }
}
