package app.session2;

/**
 * Frame for the static uploadFile on the uploader; only result and label are saved.
 */
public final class StoreWriteContinuation extends bc.c_2 {
    public Object result;
    public int state;
    public final RemoteFileUploader uploader;

    public StoreWriteContinuation(RemoteFileUploader remoteFileUploader, Zb.d_2 continuation) {
        super(continuation);
        this.uploader = remoteFileUploader;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Resumption marker; the zero and nulls passed below are replaced by saved state.
        this.state |= Integer.MIN_VALUE;
        return RemoteFileUploader.uploadFile(this.uploader, null, null, null, 0L, null, this);
    }
}
