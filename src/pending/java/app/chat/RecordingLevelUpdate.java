package app.chat;

/**
 * Posts a microphone level to the recorder, but only for the recording session it was created for.
 */
public final class RecordingLevelUpdate extends bc.i_2 implements jc.n_2 {
    public final long sessionId;
    public final VoiceRecordingController recorder;
    public final float level;

    public RecordingLevelUpdate(long sessionId, VoiceRecordingController recorder, float level, Zb.d_2 completion) {
        super(2, completion);
        this.sessionId = sessionId;
        this.recorder = recorder;
        this.level = level;
    }

    @Override // jc.n_2
    public final Object invoke(Object scopeArg, Object completionArg) {
        Bd.B_2 coroutineScope = (Bd.B_2) scopeArg;
        RecordingLevelUpdate update = (RecordingLevelUpdate) k((Zb.d_2) completionArg, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        update.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new RecordingLevelUpdate(this.sessionId, this.recorder, this.level, completion);
    }

    @Override
    public final Object n(Object outcome) {
        V6.g_2.H(outcome);
        VoiceRecordingController voiceRecordingController = this.recorder;
        // A level from an older session, or arriving after recording stopped, is dropped, so a
        // late update cannot overwrite the current meter.
        if (this.sessionId == voiceRecordingController.generation && voiceRecordingController.getStatus() == VoiceInputState.Recording) {
            voiceRecordingController.level.setValue(Float.valueOf(this.level));
        }
        return Vb.r_2.a;
    }
}
