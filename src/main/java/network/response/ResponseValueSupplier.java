package network.response;

import app.camera.tasks.QbotSupport;
import coil.network.CacheResponse;
import okhttp3.MediaType;
import kotlin.jvm.functions.Function0;

/**
 * Lazily computed header value of a response.
 * Field `kind` selects the value: 0 = parsed cache control, otherwise = parsed Content-Type
 * (null when the header is absent).
 */
public final class ResponseValueSupplier implements Function0 {

    public final CacheResponse response;
    public final int kind;

    public ResponseValueSupplier(CacheResponse r, int kind) {
        this.kind = kind;
        this.response = r;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return QbotSupport.parseCacheControl(response.getResponseHeaders());
            }
            default: {
                // Any value other than 0 takes this branch, so an unknown kind yields a parsed
                // Content-Type rather than an error; a missing header returns null instead of
                // calling the parser.
                String ct = response.getResponseHeaders().get("Content-Type");
                return (ct != null) ? MediaType.parse(ct) : null;
            }
        }
    }
}
