/*
 * Coroutine body that raises a float height state to a floor of 690 when a snap reason exists,
 * then reports a visual-ready telemetry event. The reason is the string in the value state, or
 * "keyboard_active" when that is null and the keyboard is visible. The int and float states are
 * read only to compute the layout-ready flag sent with the report.
 */
package app.auth2;

import app.telemetry.StartupTelemetryTracker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class SnapToKeyboard extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $keyboardVisible;
    public final MutableFloatState $keyboardHeightState;
    public final MutableState $valueState;
    public final MutableIntState $sizeState;
    public final MutableFloatState $flagState;
    public final StartupTelemetryTracker $imeTelemetryTracker;

    /**
     * Parameter names differ from field names: offset becomes the value state, keyboardSize the
     * height state and appInitializer the flag state.
     */
    public SnapToKeyboard(boolean keyboardVisible, MutableState offset, MutableFloatState keyboardSize, MutableIntState sizeState, MutableFloatState appInitializer, StartupTelemetryTracker imeTelemetryTracker, Continuation continuation) {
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
        return ((SnapToKeyboard) create((CoroutineScope) p, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SnapToKeyboard(this.$keyboardVisible, this.$valueState, this.$keyboardHeightState, this.$sizeState, this.$flagState, this.$imeTelemetryTracker, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float targetOffset = LoginScreen.SectionSpacing;
        String value = (String) this.$valueState.getValue();
        if (value == null) {
            value = this.$keyboardVisible ? "keyboard_active" : null;
        }
        String snapValue = value;
        // Both a reason and a height below 690 are required. For example, height 500 with reason
        // keyboard_active snaps to 690 and reports, while height 700 or no reason does nothing. A
        // second run after snapping therefore does nothing.
        if (snapValue != null && this.$keyboardHeightState.getFloatValue() < 690.0f) {
            LoginScreen.setOffset(690.0f, this.$keyboardHeightState);
            boolean layoutReady = LoginScreen.isLayoutReady(this.$sizeState, this.$flagState);
            // Runs after the height is set, and passes the same reason string in two argument
            // positions.
            LoginScreen.reportLoginPageVisualReady(this.$imeTelemetryTracker, "snapped", snapValue, layoutReady, snapValue);
        }
        return Unit.INSTANCE;
    }
}
