package app.chat;

/**
 * Coroutine that records a single exposure event for a quick start guide item.
 */
public final class QuickStartGuideExposure extends bc.i_2 implements jc.n_2 {

    public final boolean enabled;
    public final O0.a0_2 flagState;
    public final O0.a0_2 exposedState;
    public final jc.p_2 analytics;
    public final QuickStartGuideItem source;
    public final String guideId;
    public final int position;

    public QuickStartGuideExposure(boolean enabled, O0.a0_2 flagState, O0.a0_2 exposedState, jc.p_2 analytics, QuickStartGuideItem source, String id, int position, Zb.d_2 continuation) {
        this.enabled = enabled;
        this.flagState = flagState;
        this.exposedState = exposedState;
        this.analytics = analytics;
        this.source = source;
        this.guideId = id;
        this.position = position;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((QuickStartGuideExposure)this.k((Zb.d_2)cont, (Bd.B_2)scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new QuickStartGuideExposure(this.enabled, this.flagState, this.exposedState, this.analytics, this.source, this.guideId, this.position, continuation);
    }

    /**
     * Fires only when the item is enabled, the flag state is true and the item has not been marked
     * exposed yet.
     */
    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        if (this.enabled) {
            boolean isEnabled = ((Boolean)this.flagState.getValue()).booleanValue();
            if (isEnabled) {
                O0.a0_2 exposed = this.exposedState;
                if (!((Boolean)exposed.getValue()).booleanValue()) {
                    jc.p_2 sink = this.analytics;
                    // With no analytics sink, exposure stays false, so a later run that has a sink
                    // can still report it.
                    if (sink != null) {
                        // The exposed flag is set before the event is sent, so it is recorded at
                        // most once per state holder.
                        exposed.setValue(Boolean.TRUE);
                        Integer pos = new Integer(this.position);
                        sink.m("quick_start_guide_exposed", this.source, this.guideId, pos);
                    }
                }
            }
        }
        return Vb.r_2.a;
    }
}
