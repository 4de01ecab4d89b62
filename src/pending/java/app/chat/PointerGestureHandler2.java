package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Pointer input handler that passes nine gesture states to a detector coroutine.
 */
public final class PointerGestureHandler2 implements PointerInputEventHandler {
    public final O0.a0_2 $eventStats$delegate;
    public final O0.a0_2 $currentY$delegate;
    public final O0.a0_2 $pressPosition$delegate;
    public final O0.a0_2 $dragAmount$delegate;
    public final O0.a0_2 $startX$delegate;
    public final O0.a0_2 $startY$delegate;
    public final O0.a0_2 $currentX$delegate;
    public final O0.a0_2 $gestureRef;
    public final O0.a0_2 $originRef;

    public PointerGestureHandler2(O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4, O0.a0_2 mutableState5, O0.a0_2 mutableState6, O0.a0_2 mutableState7, O0.a0_2 mutableState8, O0.a0_2 mutableState9) {
        this.$startX$delegate = mutableState;
        this.$startY$delegate = mutableState2;
        this.$currentX$delegate = mutableState3;
        this.$currentY$delegate = mutableState4;
        this.$dragAmount$delegate = mutableState5;
        this.$pressPosition$delegate = mutableState6;
        this.$eventStats$delegate = mutableState7;
        this.$gestureRef = mutableState8;
        this.$originRef = mutableState9;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // The states are passed in constructor order, and the job writes gesture progress back
        // into them.
        Object d = n0.b1_2.d(pointerInputScope, new VoiceScheduleJob(this.$startX$delegate, this.$startY$delegate, this.$currentX$delegate, this.$currentY$delegate, this.$dragAmount$delegate, this.$pressPosition$delegate, this.$eventStats$delegate, this.$gestureRef, this.$originRef, null), continuation);
        // Suspension is passed through, and Unit is returned only after the detector finishes.
        return d == CoroutineSingletons.COROUTINE_SUSPENDED ? d : Unit.INSTANCE;
    }
}
