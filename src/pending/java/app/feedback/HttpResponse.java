package app.feedback;

import app.bridge.StringFormatter;
import java.util.Map;

public final class HttpResponse {
    public final int code;
    public final Object headers;
    public final String body;

    public HttpResponse(Map headers, int code, String body) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HttpResponse) {
                HttpResponse that = (HttpResponse) other;
                if (this.code == that.code && this.body.equals(that.body) && this.headers.equals(that.headers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = StringFormatter.hashWith(Integer.hashCode(this.code) * 31, 31, this.body);
        return this.headers.hashCode() + result;
    }

    @Override
    public String toString() {
        return androidx.lifecycle.d0_2.o(this.code, "HttpResponse(code=", ", body=", this.body, ", headers=")
                .append(this.headers).append(")").toString();
    }
}
