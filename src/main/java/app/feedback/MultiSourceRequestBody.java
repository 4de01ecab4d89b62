/*
 * Presents either a wrapped RequestBody or a ConversationFileUploadRequest as a single
 * RequestBody. Modes 0 and 1 wrap a RequestBody and behave identically: length, media type and
 * writing pass through, and the body is reported as one-shot. Any other mode wraps an upload
 * request: it reports unknown length, takes its media type from resolveMimeType, and writes by
 * copying the content provider's stream to the sink. The mode must match the type of source, or
 * the casts throw ClassCastException.
 */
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
    /**
     * A RequestBody in modes 0 and 1 and a ConversationFileUploadRequest in every other mode.
     */
    public final Object source;

    public MultiSourceRequestBody(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public long contentLength() throws java.io.IOException {
        switch (this.mode) {
            case 0:
                // The wrapped body may itself report -1 when its length is unknown.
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
                return MediaType.parse(((ConversationFileUploadRequest) obj).resolveMimeType());
        }
    }

    @Override
    public boolean isOneShot() {
        switch (this.mode) {
            case 0:
                // Reported as one-shot whatever the wrapped body says, so OkHttp will not replay
                // the content on a retry or redirect.
                return true;
            case 1:
                return true;
            default:
                // RequestBody's default is false, so OkHttp may call writeTo again for an upload
                // request, and each call opens a fresh stream.
                return super.isOneShot();
        }
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try {
            switch (this.mode) {
                case 0: {
                    RequestBody OkHttp_settingMultipart_FormKt = (RequestBody) this.source;
                    OkHttp_settingMultipart_FormKt.writeTo(sink);
                    return;
                }
                case 1: {
                    RequestBody alnevioMultipart = (RequestBody) this.source;
                    alnevioMultipart.writeTo(sink);
                    return;
                }
                default: {
                    ConversationFileUploadRequest request = (ConversationFileUploadRequest) this.source;
                    // The stream is opened here and not in the constructor, so each write starts
                    // from the beginning of the content.
                    InputStream stream = request.getContentProvider().openStream();
                    try {
                        sink.writeAll(Okio.source(stream));
                    } catch (Throwable th) {
                        try {
                            // Rethrowing inside try/finally closes the stream through closeFinally
                            // and attaches any close failure to th as suppressed.
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(stream, th);
                        }
                    }
                    // On success the stream is closed here; the catch path has already closed it.
                    stream.close();
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The unchecked generic cast passes checked exceptions from the wrapped body or stream out of
     * writeTo without declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
