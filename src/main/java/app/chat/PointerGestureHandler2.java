package app.chat;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.compose.runtime.MutableState;
import androidx.compose.foundation.gestures.ForEachGestureKt;

/**
 * Pointer input handler that passes nine gesture states to a detector coroutine.
 */
public final class PointerGestureHandler2 implements PointerInputEventHandler {
    public final MutableState $eventStats$delegate;
    public final MutableState $currentY$delegate;
    public final MutableState $pressPosition$delegate;
    public final MutableState $dragAmount$delegate;
    public final MutableState $startX$delegate;
    public final MutableState $startY$delegate;
    public final MutableState $currentX$delegate;
    public final MutableState $gestureRef;
    public final MutableState $originRef;

    public PointerGestureHandler2(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9) {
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
        Object d = ForEachGestureKt.awaitEachGesture(pointerInputScope, new VoiceScheduleJob(this.$startX$delegate, this.$startY$delegate, this.$currentX$delegate, this.$currentY$delegate, this.$dragAmount$delegate, this.$pressPosition$delegate, this.$eventStats$delegate, this.$gestureRef, this.$originRef, null), continuation);
        // Suspension is passed through, and Unit is returned only after the detector finishes.
        return d == CoroutineSingletons.COROUTINE_SUSPENDED ? d : Unit.INSTANCE;
    }
}
