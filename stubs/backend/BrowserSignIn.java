/*
 * Part of the backend stand-in (see Backend.java): the sign-ins that pass through a browser page,
 * app.auth3.SsoLoginManager's GitHub login (/app/auth/github/login) and an organization's SSO page
 * (/sso/login/{protocol}/{organization}), and the code exchange both end in
 * (app.session2.SsoAuthClient.exchangeAuthorizationCode: POST /app/auth/token, answered as
 * SSODeviceTokenResponse). GitHub and the organizations' identity providers are third parties: their
 * pages here sign in without asking, GitHub as the first seeded account, an organization's page as
 * the member whose email the login-type check last sent it. Either page answers with a redirect to
 * the app's redirect_uri carrying a one-time code bound to the page's PKCE challenge (S256); the
 * exchange checks the verifier against it. An organization signs in by SSO (OIDC) when a seeded
 * account of it has no password: then every email of that account's domain does; the login-type
 * check of other emails is left to Accounts.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import mockwebserver3.MockResponse;

final class BrowserSignIn implements Backend.Handler {
    private final Backend backend;
    /** Codes the pages issued and not yet exchanged. */
    private final Map<String, Grant> grants = new LinkedHashMap<>();
    /** The email the login-type check last resolved to each organization's SSO. */
    private final Map<String, String> lastEmail = new LinkedHashMap<>();

    private record Grant(Backend.Account account, String challenge, String redirectUri) {}

    BrowserSignIn(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("POST", "/app/auth/check-login-type")) return checkLoginType(Backend.str(call.body().get("email")).trim().toLowerCase());
        if (call.is("GET", "/app/auth/github/login")) {
            Backend.Account account = backend.accounts.values().stream().findFirst().orElse(null);
            return account == null ? Backend.error(404, "NotFound", "No GitHub account.") : grant(call, account);
        }
        if (call.method.equals("GET") && call.under("/sso/login", 2)) {
            Backend.Account account = backend.accounts.get(lastEmail.getOrDefault(call.segment(-1), ""));
            return account == null ? Backend.error(404, "NotFound", "No member of this organization is signing in.") : grant(call, account);
        }
        if (call.is("POST", "/app/auth/token")) return exchange(call.body());
        return null;
    }

    private MockResponse checkLoginType(String email) {
        String domain = email.replaceAll("^[^@]*@", "@");
        for (Backend.Account member : backend.accounts.values()) {
            Object organization = member.profile.get("organization_id");
            if (organization == null || !member.password.isEmpty()) continue;
            if (!Backend.str(member.profile.get("email")).toLowerCase().endsWith(domain)) continue;
            lastEmail.put(String.valueOf(organization), email);
            return backend.ok(Backend.obj("login_type", "oidc", "organization_id", organization,
                "organization_name", member.profile.get("organization_name"), "sso_url", null, "require_sso", true));
        }
        return null;
    }

    /** The page's answer: back to the app with a code for [account]. */
    private MockResponse grant(Backend.Call call, Backend.Account account) {
        String redirect = call.query("redirect_uri");
        String challenge = call.query("code_challenge");
        if (redirect == null || challenge == null || !"S256".equals(call.query("code_challenge_method"))) {
            return Backend.error(400, "InvalidRequest", "redirect_uri and an S256 code_challenge are required.");
        }
        String code = "code_" + Backend.id();
        grants.put(code, new Grant(account, challenge, redirect));
        String state = call.query("state");
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + (state == null ? "" : "&state=" + state);
        return new MockResponse.Builder().code(302).addHeader("Location", location).body("").build();
    }

    private MockResponse exchange(Map<String, Object> body) throws Exception {
        Grant grant = grants.remove(Backend.str(body.get("code")));
        if (!"authorization_code".equals(body.get("grant_type")) || grant == null) {
            return Backend.error(400, "InvalidGrant", "The authorization code is not valid.");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Backend.str(body.get("code_verifier")).getBytes(StandardCharsets.US_ASCII));
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(grant.challenge())
            || !grant.redirectUri().equals(body.get("redirect_uri"))) {
            return Backend.error(400, "InvalidGrant", "The code verifier or redirect does not match the authorization.");
        }
        String access = "at_" + Backend.id();
        String refresh = "rt_" + Backend.id();
        backend.accessTokens.put(access, grant.account());
        backend.refreshTokens.put(refresh, grant.account());
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        return backend.ok(Backend.obj("device_token", access, "refresh_token", refresh, "token_type", "Bearer",
            "expires_at", now.plus(1, ChronoUnit.HOURS).toString(), "refresh_token_expires_at", now.plus(30, ChronoUnit.DAYS).toString(),
            "created_at", Backend.now(), "expires_in", 3600L, "is_new_user", false));
    }
}
