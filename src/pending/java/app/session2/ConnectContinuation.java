package app.session2;

public final class ConnectContinuation extends bc.c_2 {
    public Object L$0;

    public Object L$1;

    public Object L$2;

    public jc.r_2 L$3;

    public Kd.e_2 L$4;

    public Vb.j L$5;

    public Object result;

    public int label;

    public final RemoteFileUploader this$0;

    public ConnectContinuation(RemoteFileUploader remoteFileUploader$, bc.c_2 completion) {
        super(completion);
        this.this$0 = remoteFileUploader$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // prepareRemoteFile restores six values from the L$ fields, including typed handles in L$3
        // to L$5; the nulls are placeholders.
        return this.this$0.prepareRemoteFile(null, null, null, null, this);
    }
}
