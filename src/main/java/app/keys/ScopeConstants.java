/*
 * Creates one shared ClientBuilder with argument 6 when the class loads and exposes it as
 * defaultOptions.
 */
package app.keys;

import app.clients.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class ScopeConstants {
    public static final ClientBuilder defaultOptions;

    static {
        ClientBuilder googleSignInOptions = new ClientBuilder(6);
        Scope scope = new Scope("profile");
        Scope scope2 = new Scope("email");
        defaultOptions = googleSignInOptions;
    }
}
