package app.voice6;

/**
 * Mode 0 launches a reload job and any other mode a cleanup job, both on the captured scope for
 * the same session.
 */
public final class VoiceLaunchAction implements jc.a_2 {

    public final int mode;

    public final Bd.B_2 scope;

    public final VoiceHistorySession session;

    public VoiceLaunchAction(Bd.B_2 coroutineScope, VoiceHistorySession voiceHistorySession, int n) {
        this.mode = n;
        this.scope = coroutineScope;
        this.session = voiceHistorySession;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                VoiceReloadJob job = new VoiceReloadJob(this.session, null);
                // Trailing 3 marks the context and start arguments as defaults, so the job starts
                // at once in the scope's context.
                Bd.F_2.A(this.scope, null, null, job, 3);
                break;
            }
            default: {
                VoiceCleanupJob job = new VoiceCleanupJob(this.session, null);
                Bd.F_2.A(this.scope, null, null, job, 3);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
