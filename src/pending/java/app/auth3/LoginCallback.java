package app.auth3;

import app.artifact.ChatSuspendLambda;

/**
 * Receives the outcome of a login attempt, either to finish it or to report an error.
 */
public interface LoginCallback {
    Object completeLogin(String str, ChatSuspendLambda chatSuspendLambda);

    void onLoginError(String str);
}
