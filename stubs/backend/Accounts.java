/*
 * Part of the backend stand-in (see Backend.java): password sign-in (and the login-type check before
 * it, app.session2.SsoAuthClient's CheckLoginTypeResponse: always "password"), token refresh, the
 * profile, the plan and logout. Shapes follow app.session2.NativePasswordAuthRepository (NativePasswordLoginRequest,
 * NativePasswordLoginResponse, NativePasswordLoginErrorResponse), app.session2.AuthRepository
 * (UserInfoResponse, RefreshRequest, TokenRefreshResponse) and app.benefits.CreditGrantController
 * (UserPlanResponse).
 */
package backend;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Accounts implements Backend.Handler {
    private final Backend backend;

    Accounts(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("POST", "/app/auth/password")) return signIn(call.body());
        // Every account here signs in with a password (SsoAuthClient.checkLoginType reads CheckLoginTypeResponse).
        if (call.is("POST", "/app/auth/check-login-type")) {
            Backend.Account account = backend.accounts.get(Backend.str(call.body().get("email")).trim().toLowerCase());
            Object organization = account == null ? null : account.profile.get("organization_id");
            return backend.ok(Backend.obj("login_type", "password", "organization_id", organization,
                "organization_name", account == null ? null : account.profile.get("organization_name"), "sso_url", null, "require_sso", false));
        }
        if (call.is("POST", "/api/v1/deviceToken/refresh")) return refresh(call.body());
        if (call.is("GET", "/api/v1/userinfo") || call.is("GET", "/api/v1/me")) return backend.ok(call.account().profile);
        if (call.is("GET", "/api/v1/me/plan")) {
            // The settings header reads the user type and tier name (PlanFetcher.fetchAccountPlan), the usage page the tier.
            Backend.Account account = call.account();
            String userType = account.profile.get("organization_id") == null ? "personal" : "organization";
            return backend.ok(Backend.obj("plan_tier", account.planTier, "user_type", userType, "plan_tier_name", account.planTier));
        }
        if (call.is("POST", "/api/v1/logout")) {
            Backend.Account account = call.account();
            backend.accessTokens.values().removeIf(a -> a == account);
            backend.refreshTokens.values().removeIf(a -> a == account);
            return new MockResponse.Builder().code(200).body("").build();
        }
        return null;
    }

    /** NativePasswordAuthRepository maps 400 by message, 401 to InvalidCredentialsError. */
    private MockResponse signIn(Map<String, Object> body) {
        String email = Backend.str(body.get("email")).trim();
        String password = Backend.str(body.get("password"));
        if (email.isEmpty()) return Backend.error(400, "InvalidParameter", "Username is required");
        if (password.isEmpty()) return Backend.error(400, "InvalidParameter", "Password is required");
        Backend.Account account = backend.accounts.get(email.toLowerCase());
        if (account == null || !account.password.equals(password)) {
            return Backend.error(401, "Unauthorized", "Invalid email or password.");
        }
        Map<String, Object> tokens = issueTokens(account);
        tokens.put("token_type", "Bearer");
        tokens.put("created_at", Backend.now());
        tokens.put("expires_in", 3600L);
        tokens.put("is_new_user", false);
        return backend.ok(tokens);
    }

    private MockResponse refresh(Map<String, Object> body) {
        Backend.Account account = backend.refreshTokens.remove(Backend.str(body.get("refresh_token")));
        if (account == null) return Backend.error(401, "Unauthorized", "Refresh token is not valid.");
        return backend.ok(issueTokens(account));
    }

    private Map<String, Object> issueTokens(Backend.Account account) {
        String access = "at_" + Backend.id();
        String refresh = "rt_" + Backend.id();
        backend.accessTokens.put(access, account);
        backend.refreshTokens.put(refresh, account);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        return Backend.obj(
            "device_token", access,
            "refresh_token", refresh,
            "expires_at", now.plus(1, ChronoUnit.HOURS).toString(),
            "refresh_token_expires_at", now.plus(30, ChronoUnit.DAYS).toString());
    }
}
