package app.chat;

/**
 * Effect coroutine that copies audio features into state for a matching recording.
 */
public final class SyncCoroutine extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 $activeRecording$delegate;
    public final long $id;
    public final O0.a0_2 $recordingId$delegate;
    public final O0.a0_2 $recordingValue;
    public final AudioFeatures $values;

    public SyncCoroutine(long j, AudioFeatures audioFeatures, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, Zb.d_2 continuation) {
        super(2, continuation);
        this.$id = j;
        this.$values = audioFeatures;
        this.$activeRecording$delegate = mutableState;
        this.$recordingId$delegate = mutableState2;
        this.$recordingValue = mutableState3;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SyncCoroutine(this.$id, this.$values, this.$activeRecording$delegate, this.$recordingId$delegate, this.$recordingValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for this scope and runs it synchronously.
        SyncCoroutine coroutine = (SyncCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        long activeId = ByteImageComposable.activeRecordingId(this.$activeRecording$delegate);
        // Writes only when this id is still the active recording and a recording id is set. This
        // keeps a stale effect from overwriting newer values.
        if (this.$id == activeId && this.$recordingId$delegate.getValue() != null) {
            this.$recordingValue.setValue(this.$values);
        }
        return Vb.r_2.a;
    }
}
