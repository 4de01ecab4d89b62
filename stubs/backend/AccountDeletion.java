/*
 * Part of the backend stand-in (see Backend.java): account deletion as app.session2.DraftState asks it.
 * POST /api/v1/me/verificationCodes (SendVerificationCodeRequestDTO) makes a six-digit code for the caller,
 * printed on standard error as the e-mail it stands for would carry it (a test reads it with
 * Backend.verificationCode); DELETE /api/v1/me with that code in its "code" header deletes the account,
 * which can then no longer sign in. A wrong or missing code is the 400 "verificationCodeFailed" that
 * DraftState maps to VerificationCodeError. The DELETE method is a guess: the call names
 * only the path and the header.
 */
package backend;

import java.security.SecureRandom;
import mockwebserver3.MockResponse;

final class AccountDeletion implements Backend.Handler {
    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    AccountDeletion(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("POST", "/api/v1/me/verificationCodes")) {
            Backend.Account account = call.account();
            String email = Backend.str(account.profile.get("email"));
            String code = String.format("%06d", random.nextInt(1_000_000));
            synchronized (backend) {
                backend.verificationCodes.put(email.toLowerCase(), code);
            }
            System.err.println("backend: verification code for " + email + ": " + code);
            return backend.ok(Backend.obj("sent", true));
        }
        if (!call.is("DELETE", "/api/v1/me")) return null;
        Backend.Account account = call.account();
        String email = Backend.str(account.profile.get("email")).toLowerCase();
        String given = call.request.getHeaders().get("code");
        synchronized (backend) {
            String expected = backend.verificationCodes.get(email);
            if (!email.isEmpty() && (expected == null || !expected.equals(given == null ? null : given.trim()))) {
                return Backend.error(400, "verificationCodeFailed", "The verification code is not valid.");
            }
            backend.verificationCodes.remove(email);
            backend.accounts.remove(email);
        }
        return backend.ok(Backend.obj("deleted", true));
    }
}
