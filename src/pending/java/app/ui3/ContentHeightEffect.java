package app.ui3;

import app.chat.ChatViewModel;

/**
 * A coroutine body that moves the animated content height toward target and records when the
 * target has been reached.
 */
public final class ContentHeightEffect extends bc.i_2 implements jc.n_2 {
    public final float target;
    public final O0.a0_2 lastTarget;
    public final O0.a0_2 forceState;
    public final O0.a0_2 reachedState;
    public final O0.f0_2 heightState;
    public final O0.a0_2 jobState;
    public final O0.a0_2 settledState;
    public final O0.a0_2 notifiedState;
    public final O0.g0_2 eventCounter;
    public final O0.a0_2 pendingState;
    public final e4.C_2 navController;
    public final boolean enabled;
    public final boolean visible;
    public final ChatViewModel viewModel;
    public final O0.a0_2 anchorState;
    public final f1.i_2 focusManager;
    public final A1.z1_2 platformService;
    public final O0.a0_2 promptState;
    public final Bd.B_2 scope;
    public final i0.X_2 listState;
    public final O0.a0_2 positionState;

    public ContentHeightEffect(float target, O0.a0_2 lastTarget, O0.a0_2 forceState, O0.a0_2 reachedState,
            O0.f0_2 heightState, O0.a0_2 jobState, O0.a0_2 settledState, O0.a0_2 notifiedState,
            O0.g0_2 eventCounter, O0.a0_2 pendingState, e4.C_2 navController, boolean enabled, boolean visible,
            ChatViewModel viewModel, O0.a0_2 anchorState, f1.i_2 focusManager, A1.z1_2 platformService,
            O0.a0_2 promptState, Bd.B_2 scope, i0.X_2 listState, O0.a0_2 positionState, Zb.d_2 continuation) {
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

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 coroutineScope = (Bd.B_2) o;
        ContentHeightEffect effect = (ContentHeightEffect) k((Zb.d_2) o1, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        effect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object o) {
        i0.X_2 listState = this.listState;
        O0.a0_2 positionState = this.positionState;
        ContentHeightEffect effect;
        effect = new ContentHeightEffect(target, lastTarget, forceState, reachedState, heightState, jobState,
                settledState, notifiedState, eventCounter, pendingState, this.navController, enabled, visible,
                viewModel, anchorState, focusManager, platformService, promptState, scope, listState,
                positionState, continuation);
        return effect;
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        float spacing = ChatScreenUtils.spacing;
        O0.a0_2 lastTarget = this.lastTarget;
        // The old target is read before lastTarget is overwritten; this lets the code tell whether
        // the height had already caught up.
        float previous = ((Number) lastTarget.getValue()).floatValue();
        float target = this.target;
        lastTarget.setValue(target);
        O0.a0_2 forceState = this.forceState;
        boolean forced = (Boolean) forceState.getValue();
        O0.f0_2 height = heightState;
        O0.a0_2 reachedState = this.reachedState;
        float next;
        // The jump goes straight to target if it is forced, already reached, or within 0.5 of the
        // previous positive target. Example: previous 100 and height 99.6 lands at target.
        if (forced || (Boolean) reachedState.getValue() || previous > 0.0F && height.f() >= previous - 0.5F) {
            next = target;
        } else {
            // Otherwise the current height is clamped into the range 0 to target, so a shrinking
            // target cannot leave the height above it.
            next = T6.a_2.p(height.f(), 0.0F, target);
        }
        Bd.i0_2 job = (Bd.i0_2) jobState.getValue();
        // Any running job is cancelled before the height is set, so an older animation cannot
        // overwrite next.
        if (job != null) {
            job.a(null);
        }
        height.h(next);
        if ((Boolean) forceState.getValue()) {
            forceState.setValue(Boolean.FALSE);
        }
        // A 0.5 tolerance treats a height within half a unit of the target as reached.
        reachedState.setValue(next >= target - 0.5F);
        if ((Boolean) reachedState.getValue()) {
            ChatScreenUtils.setFlag(settledState, true);
            O0.a0_2 notifiedState = this.notifiedState;
            // notifiedState makes sure the event counter goes up only once, however many times the
            // target is reached.
            if (!(Boolean) notifiedState.getValue()) {
                notifiedState.setValue(Boolean.TRUE);
                app.web.CounterUtils.add(eventCounter, 1);
            }
        }
        O0.a0_2 pendingState = this.pendingState;
        // A pending refresh runs once; the flag is cleared before refreshContent is called.
        if (ChatScreenUtils.readFlag(pendingState)) {
            pendingState.setValue(Boolean.FALSE);
            O0.f0_2 heightValue = heightState;
            O0.a0_2 positionState = this.positionState;
            ChatScreenUtils.refreshContent(this.navController, enabled, visible, viewModel, this.pendingState,
                    this.lastTarget, anchorState, settledState, focusManager, platformService, promptState, scope,
                    jobState, listState, heightValue, positionState);
        }
        return Vb.r_2.a;
    }
}
