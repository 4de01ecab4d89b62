package app.feedback;

import app.model.ConversationFileUploadRequest;
import java.io.InputStream;
import kotlin.io.CloseableKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public final class MultiSourceRequestBody extends RequestBody {
    public final int mode;
    public final Object source;

    public MultiSourceRequestBody(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public long contentLength() {
        switch (this.mode) {
            case 0:
                return ((RequestBody) this.source).contentLength();
            case 1:
                return ((RequestBody) this.source).contentLength();
            default:
                return -1L;
        }
    }

    @Override
    public MediaType contentType() {
        int i = this.mode;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((RequestBody) obj).contentType();
            case 1:
                return ((RequestBody) obj).contentType();
            default:
                return L7.b_2.B(((ConversationFileUploadRequest) obj).resolveMimeType());
        }
    }

    @Override
    public boolean v() {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return super.v();
        }
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            switch (this.mode) {
                case 0: {
                    RequestBody OkHttp_settingMultipart_FormKt = (RequestBody) this.source;
                    byte[] bytes = (byte[]) OkHttp_settingMultipart_FormKt.d;
                    sink.C(OkHttp_settingMultipart_FormKt.contentLength(), bytes);
                    return;
                }
                case 1: {
                    RequestBody alnevioMultipart = (RequestBody) this.source;
                    byte[] bytes2 = (byte[]) alnevioMultipart.d;
                    sink.C(alnevioMultipart.contentLength(), bytes2);
                    return;
                }
                default: {
                    ConversationFileUploadRequest request = (ConversationFileUploadRequest) this.source;
                    InputStream stream = request.getContentProvider().openStream();
                    try {
                        sink.Z(Okio.source(stream));
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(stream, th);
                        }
                    }
                    stream.close();
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
