/*
 * Coroutine body that, when enabled, logs a warning that an approval stack inset was clamped. The
 * warning gives the slot name, the raw width held in widthState and the safe value safeDp. When
 * enabled is false it does nothing, and it returns Unit either way without suspending.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;

public final class InsetClampLogJob extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final Scope2 slot;
    public final float safeDp;
    public final State widthState;

    public InsetClampLogJob(boolean enabled, Scope2 slot,
            float safeDp, State widthState,
            Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.slot = slot;
        this.safeDp = safeDp;
        this.widthState = widthState;
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        // Runs a fresh copy bound to the given continuation immediately, with Unit as the resume
        // value.
        return ((InsetClampLogJob) create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation $completion) {
        return new InsetClampLogJob(enabled, slot,
                safeDp, widthState, $completion);
    }

    @Override
    public Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        if (enabled) {
            String slotName = slot.name();
            androidx.compose.animation.core.Easing curve = ApprovalAnimations.easeCurve;
            // widthState must hold a Dp, because its value is cast before the float is read. With
            // slot A, a raw width of 412 dp and safeDp 360, the text ends "slot=A rawDp=412.0
            // safeDp=360.0".
            String str = "approval_stack_inset_clamped slot=" + slotName
                    + " rawDp=" + (((Dp) widthState.getValue())).getValue() + " safeDp=" + safeDp;
            AppLogger.INSTANCE.warnApp(str);
        }
        return Unit.INSTANCE;
    }
}
