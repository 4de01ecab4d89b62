/*
 * Holds a session, token and profile in volatile fields, so each single write is visible to other
 * threads.
 */
package app.auth2;

import app.model.ServiceAccessContext;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class AuthCache {
    public volatile ComposableLambdaImpl session;
    public volatile String token;
    public volatile ServiceAccessContext profile;

    public AuthCache() {
    }
}
