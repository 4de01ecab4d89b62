/*
 * A request body that writes nothing, reports length 0 and no media type. It is marked one-shot,
 * so OkHttp does not transmit it again.
 */
package app.feedback;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Zero-length request body without a content type. */
public final class EmptyRequestBody extends RequestBody {

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public void writeTo(BufferedSink out) {}

    @Override
    public long contentLength() {
        return 0L;
    }

    @Override
    public MediaType contentType() {
        return null;
    }
}
