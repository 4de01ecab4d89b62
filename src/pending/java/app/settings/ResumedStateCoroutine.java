package app.settings;

/**
 * Effect body that records a page view only when signed in, the resumed flag is set and the
 * observed lifecycle is RESUMED.
 */
public final class ResumedStateCoroutine extends bc.i_2 implements jc.n_2 {
    public final boolean resumed;
    public final boolean signedIn;
    public final SettingsViewModel host;
    public final O0.a0_2 lifecycleState;
    public final PageViewTelemetry onResumed;

    public ResumedStateCoroutine(boolean z, boolean z2, PageViewTelemetry pageViewTelemetry, SettingsViewModel settingsViewModel, O0.a0_2 mutableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.signedIn = z;
        this.resumed = z2;
        this.onResumed = pageViewTelemetry;
        this.host = settingsViewModel;
        this.lifecycleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        ResumedStateCoroutine resumedStateCoroutine = (ResumedStateCoroutine) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        resumedStateCoroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        // Copies every captured value so each effect launch starts its own frame.
        return new ResumedStateCoroutine(this.signedIn, this.resumed, this.onResumed, this.host, this.lifecycleState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        if (this.signedIn && this.resumed && ((androidx.lifecycle.p_2) this.lifecycleState.getValue()) == androidx.lifecycle.p_2.RESUMED) {
            PageViewTelemetry pageViewTelemetry = this.onResumed;
            // Telemetry is optional; a null tracker skips the page view.
            if (pageViewTelemetry != null) {
                pageViewTelemetry.trackPageView(this.host.telemetry);
            }
        }
        return Vb.r_2.a;
    }
}
