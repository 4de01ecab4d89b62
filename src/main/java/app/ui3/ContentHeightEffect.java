/*
 * Runs whenever a new target height arrives and decides whether the tracked height jumps straight
 * to the target or is clamped into 0..target. It then updates the shared flags that record whether
 * the target was reached. invoke builds a fresh copy through create and runs invokeSuspend, which
 * has no suspension point, so the whole effect finishes in one pass. It stores the target in
 * lastTarget, cancels any job in jobState before writing the height, and clears forceState once it
 * has been honoured. When reached, it sets settledState and bumps eventCounter once per notified
 * cycle. If pendingState is set, it clears it and hands the whole set of states to
 * ChatScreenUtils.refreshContent.
 */
package app.ui3;

import app.chat.ChatViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

/**
 * Suspend lambda whose fields hold every state it reads or writes; each run uses a new instance
 * built through create.
 */
public final class ContentHeightEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Height this run moves toward, compared against the current height with a 0.5 tolerance.
     */
    public final float target;
    /**
     * Holds the previous target as a Float. It is read before being overwritten with target, and a
     * value of 0 or less disables the near-previous shortcut.
     */
    public final MutableState lastTarget;
    /**
     * One-shot request to jump to the target; it is cleared after being honoured.
     */
    public final MutableState forceState;
    public final MutableState reachedState;
    public final MutableFloatState heightState;
    public final MutableState jobState;
    public final MutableState settledState;
    /**
     * The event counter is bumped only while this is false, and this code only ever sets it to
     * true.
     */
    public final MutableState notifiedState;
    public final MutableIntState eventCounter;
    public final MutableState pendingState;
    public final NavHostController navController;
    public final boolean enabled;
    public final boolean visible;
    public final ChatViewModel viewModel;
    public final MutableState anchorState;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController platformService;
    public final MutableState promptState;
    public final CoroutineScope scope;
    public final androidx.compose.animation.core.AnimationSpec listState;
    public final MutableState positionState;

    public ContentHeightEffect(float target, MutableState lastTarget, MutableState forceState, MutableState reachedState,
            MutableFloatState heightState, MutableState jobState, MutableState settledState, MutableState notifiedState,
            MutableIntState eventCounter, MutableState pendingState, NavHostController navController, boolean enabled, boolean visible,
            ChatViewModel viewModel, MutableState anchorState, FocusManager focusManager, SoftwareKeyboardController platformService,
            MutableState promptState, CoroutineScope scope, androidx.compose.animation.core.AnimationSpec listState, MutableState positionState, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.lastTarget = lastTarget;
        this.forceState = forceState;
        this.reachedState = reachedState;
        this.heightState = heightState;
        this.jobState = jobState;
        this.settledState = settledState;
        this.notifiedState = notifiedState;
        this.eventCounter = eventCounter;
        this.pendingState = pendingState;
        this.navController = navController;
        this.enabled = enabled;
        this.visible = visible;
        this.viewModel = viewModel;
        this.anchorState = anchorState;
        this.focusManager = focusManager;
        this.platformService = platformService;
        this.promptState = promptState;
        this.scope = scope;
        this.listState = listState;
        this.positionState = positionState;
    }

    /**
     * Runs a new copy made by create; because invokeSuspend never suspends, the effect completes
     * before invoke returns Unit.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope coroutineScope = (CoroutineScope) o;
        ContentHeightEffect effect = (ContentHeightEffect) create(coroutineScope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    /**
     * The scope argument is not stored; the copy reuses the captured scope field and every state
     * reference, so all runs share the same states.
     */
    @Override
    public final Continuation create(Object o, Continuation continuation) {
        androidx.compose.animation.core.AnimationSpec listState = this.listState;
        MutableState positionState = this.positionState;
        ContentHeightEffect effect;
        effect = new ContentHeightEffect(target, lastTarget, forceState, reachedState, heightState, jobState,
                settledState, notifiedState, eventCounter, pendingState, this.navController, enabled, visible,
                viewModel, anchorState, focusManager, platformService, promptState, scope, listState,
                positionState, continuation);
        return effect;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        float spacing = ChatScreenUtils.spacing;
        MutableState lastTarget = this.lastTarget;
        float previous = ((Number) lastTarget.getValue()).floatValue();
        float target = this.target;
        lastTarget.setValue(target);
        MutableState forceState = this.forceState;
        boolean forced = (Boolean) forceState.getValue();
        MutableFloatState height = heightState;
        MutableState reachedState = this.reachedState;
        float next;
        // Jumps to the target when forced, when already reached, or when the previous target was
        // positive and the height is within 0.5 of it; for example, previous 300, height 299.6 and
        // target 500 give next 500.
        if (forced || (Boolean) reachedState.getValue() || previous > 0.0F && height.getFloatValue() >= previous - 0.5F) {
            next = target;
        } else {
            // Otherwise the current height is clamped into 0..target: height 120 with target 80
            // gives 80, and height 50 gives 50.
            next = RangesKt.coerceIn(height.getFloatValue(), 0.0F, target);
        }
        Job job = (Job) jobState.getValue();
        // Any job held in jobState is cancelled before the new height is written.
        if (job != null) {
            job.cancel(null);
        }
        height.setFloatValue(next);
        if ((Boolean) forceState.getValue()) {
            forceState.setValue(Boolean.FALSE);
        }
        // Reached uses the same 0.5 tolerance, so next 79.6 against target 80 counts as reached.
        reachedState.setValue(next >= target - 0.5F);
        if ((Boolean) reachedState.getValue()) {
            ChatScreenUtils.setFlag(settledState, true);
            MutableState notifiedState = this.notifiedState;
            if (!(Boolean) notifiedState.getValue()) {
                notifiedState.setValue(Boolean.TRUE);
                app.web.CounterUtils.add(eventCounter, 1);
            }
        }
        MutableState pendingState = this.pendingState;
        // When a refresh is pending, the flag is cleared first, and refreshContent then sees
        // lastTarget already holding the new target.
        if (ChatScreenUtils.readFlag(pendingState)) {
            pendingState.setValue(Boolean.FALSE);
            MutableFloatState heightValue = heightState;
            MutableState positionState = this.positionState;
            ChatScreenUtils.refreshContent(this.navController, enabled, visible, viewModel, this.pendingState,
                    this.lastTarget, anchorState, settledState, focusManager, platformService, promptState, scope,
                    jobState, listState, heightValue, positionState);
        }
        return Unit.INSTANCE;
    }
}
