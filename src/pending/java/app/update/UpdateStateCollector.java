package app.update;

/**
 * Preferences edit block that records a dismissal, taking the preferences object as its first
 * argument.
 */
public final class UpdateStateCollector extends bc.i_2 implements jc.n_2 {
    public Object preferences;
    public final UpdateFatigueManager fatigueManager;
    public final int dismissedVersion;

    public UpdateStateCollector(UpdateFatigueManager fatigueManager, int dismissedVersion, Zb.d_2 completion) {
        super(2, completion);
        this.fatigueManager = fatigueManager;
        this.dismissedVersion = dismissedVersion;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        H2.b_2 settings = (H2.b_2) p1;
        Zb.d_2 continuation = (Zb.d_2) p2;
        // A fresh instance per call keeps concurrent edits from sharing the preferences field.
        UpdateStateCollector updateStateCollector = new UpdateStateCollector(this.fatigueManager, this.dismissedVersion, continuation);
        updateStateCollector.preferences = settings;
        updateStateCollector.n(Vb.r_2.a);
        return Vb.r_2.a;
    }

    // Stores the dismissal time and the dismissed version in the preferences
    @Override
    public final Object n(Object result) {
        // Rethrows if the resumed result is a failure before any preference is written.
        V6.g_2.H(result);
        H2.b_2 settings = (H2.b_2) this.preferences;
        // The timestamp is read from the injected clock at write time, so tests can fix it.
        settings.d(UpdateFatigueManager.DISMISS_TIMESTAMP_KEY, this.fatigueManager.clock.invoke());
        settings.d(UpdateFatigueManager.DISMISSED_VERSION_KEY, new Integer(this.dismissedVersion));
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        // Binds the preferences value to a new instance before the coroutine starts.
        UpdateStateCollector updateStateCollector = new UpdateStateCollector(this.fatigueManager, this.dismissedVersion, completion);
        updateStateCollector.preferences = value;
        return updateStateCollector;
    }
}
