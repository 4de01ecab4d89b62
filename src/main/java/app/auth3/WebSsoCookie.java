/*
 * Immutable record of one web SSO cookie: name, scope, authentication flag, expiry, value and an
 * okhttp Cookie kept as metadata.
 */
package app.auth3;

import okhttp3.Cookie;
import com.alnevio.mobile.app.WebSsoCookieScope;

public final class WebSsoCookie {
    public final String name;
    public final WebSsoCookieScope scope;
    public final boolean authentication;
    public final long expiresAt;
    public final String value;
    public final Cookie metadata;

    public WebSsoCookie(String name, WebSsoCookieScope scope, boolean authentication, long expiresAt, String value, Cookie metadata) {
        this.name = name;
        this.scope = scope;
        this.authentication = authentication;
        this.expiresAt = expiresAt;
        this.value = value;
        this.metadata = metadata;
    }

    /**
     * Prints only the authentication flag, so logging an instance omits the name, value and
     * expiry.
     */
    @Override
    public final String toString() {
        return "WebSsoCookie(authentication=" + authentication + ")";
    }
}
