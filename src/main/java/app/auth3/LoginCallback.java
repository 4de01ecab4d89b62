/*
 * Login callback with a suspending completion and an error hook, each taking a string.
 */
package app.auth3;

import kotlin.coroutines.Continuation;

public interface LoginCallback {
    Object completeLogin(String str, Continuation continuation);

    void onLoginError(String str);
}
