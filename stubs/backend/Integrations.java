/*
 * Part of the backend stand-in (see Backend.java): the account's GitHub connection as
 * app.session2.GitHubIntegrationRepository reads it: GET /sash/api/v1/me/integrations
 * (UserIntegrationsResponseDTO: "connected" with the GitHub login and e-mail, else "disconnected"), the install URL
 * of the repositories' configuration (GitHubInstallURLResponseDTO, a fresh state each time),
 * the installation's access status (GitHubInstallationAccessStatusDTO: "active" while connected with the app
 * installed) and POST .../github/disconnect. GitHub itself is a third party: its authorization page here
 * (github/login/oauth/authorize, the address the authorization-url call gives with a fresh state)
 * authorizes without asking and sends the browser on to the app's GitHub callback with a one-time
 * code; POST .../github/connected with that code and state connects the account that asked for the
 * address, under its username as the GitHub login. Its installation page (github/apps/install, the
 * install URL's address) installs the app for the account that asked for the address and sends the browser on
 * to the same callback with the installation id, setup_action=install and the state. A test's own call (Backend.connectGitHub) connects
 * an account directly.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Integrations implements Backend.Handler {
    private final Backend backend;
    /** The accounts that asked for an authorization address, by its state; then by the code its page issued. */
    private final Map<String, Backend.Account> authorizing = new LinkedHashMap<>();
    private final Map<String, Map.Entry<String, Backend.Account>> codes = new LinkedHashMap<>();
    /** The accounts that asked for an install address, by its state; the installation ids, by account. */
    private final Map<String, Backend.Account> installing = new LinkedHashMap<>();
    private final Map<Backend.Account, Long> installations = new LinkedHashMap<>();

    Integrations(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("GET", "/sash/api/v1/me/integrations")) return status(call);
        if (call.is("GET", "/sash/api/v1/mobile/me/integrations/github/installation-access-status")) {
            boolean installed = installations.containsKey(call.account());
            return backend.ok(Backend.obj("installationAccessStatus", login(call) == null || !installed ? null : "active"));
        }
        if (call.is("GET", "/sash/api/v1/mobile/me/integrations/github/install-url")) {
            // GitHub's page where the user picks the repositories the app may see (a third party's page): its
            // address carries the state that GitHub's redirect back to the app repeats.
            String state = java.util.UUID.randomUUID().toString();
            installing.put(state, call.account());
            return backend.ok(Backend.obj("install_url", backend.httpsUrl() + "github/apps/install?state=" + state, "state", state));
        }
        if (call.is("GET", "/sash/api/v1/mobile/me/integrations/github/authorization-url")) {
            String state = java.util.UUID.randomUUID().toString();
            authorizing.put(state, call.account());
            return backend.ok(Backend.obj("authorization_url", backend.httpsUrl() + "github/login/oauth/authorize?state=" + state, "state", state));
        }
        if (call.is("GET", "/github/login/oauth/authorize")) {
            String state = call.query("state");
            Backend.Account account = state == null ? null : authorizing.remove(state);
            if (account == null) return Backend.error(400, "InvalidRequest", "Unknown or used authorization state.");
            String code = "ghc_" + Backend.id();
            codes.put(code, Map.entry(state, account));
            String location = "alnevio-mobile://github/callback?code=" + code + "&state=" + state;
            return new MockResponse.Builder().code(302).addHeader("Location", location).body("").build();
        }
        if (call.is("GET", "/github/apps/install")) {
            String state = call.query("state");
            Backend.Account account = state == null ? null : installing.remove(state);
            if (account == null) return Backend.error(400, "InvalidRequest", "Unknown or used install state.");
            long installation = installations.computeIfAbsent(account, a -> 10_000_000L + installations.size() + 1);
            String location = "alnevio-mobile://github/callback?installation_id=" + installation + "&setup_action=install&state=" + state;
            return new MockResponse.Builder().code(302).addHeader("Location", location).body("").build();
        }
        if (call.is("POST", "/sash/api/v1/mobile/me/integrations/github/connected")) {
            Backend.Account account = call.account();
            Map<String, Object> body = call.body();
            Map.Entry<String, Backend.Account> grant = codes.remove(Backend.str(body.get("code")));
            if (grant == null || grant.getValue() != account || !grant.getKey().equals(body.get("state"))) {
                return Backend.error(400, "InvalidGrant", "The GitHub authorization code is not valid.");
            }
            backend.gitHubLogins.put(Backend.str(account.profile.get("email")).toLowerCase(), Backend.str(account.profile.get("username")));
            return status(call);
        }
        if (call.is("POST", "/sash/api/v1/mobile/me/integrations/github/disconnect")) {
            synchronized (backend) {
                backend.gitHubLogins.remove(Backend.str(call.account().profile.get("email")).toLowerCase());
            }
            return backend.ok(Backend.obj("github", "disconnected"));
        }
        return null;
    }

    /** The account's integrations (UserIntegrationsResponseDTO), as the integrations read and the connect answer them. */
    private MockResponse status(Backend.Call call) {
        String login = login(call);
        return backend.ok(Backend.obj("github", login == null ? "disconnected" : "connected", "githubUsername", login,
            "githubEmail", login == null ? null : call.account().profile.get("email")));
    }

    private String login(Backend.Call call) {
        synchronized (backend) {
            return backend.gitHubLogins.get(Backend.str(call.account().profile.get("email")).toLowerCase());
        }
    }
}
