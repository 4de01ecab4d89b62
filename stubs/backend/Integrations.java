/*
 * Part of the backend stand-in (see Backend.java): the account's GitHub connection as
 * app.session2.GitHubIntegrationRepository reads it: GET /sash/api/v1/me/integrations
 * (UserIntegrationsResponseDTO: "connected" with the GitHub login and e-mail, else "disconnected"), the install URL
 * of the repositories' configuration (GitHubInstallURLResponseDTO, a fresh state each time),
 * the installation's access status (GitHubInstallationAccessStatusDTO: "active" while connected) and
 * POST .../github/disconnect. GitHub itself is a third party: the connection is made by a test's own call
 * (Backend.connectGitHub), as the user's authorization on GitHub's page would make it.
 */
package backend;

import mockwebserver3.MockResponse;

final class Integrations implements Backend.Handler {
    private final Backend backend;

    Integrations(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (call.is("GET", "/sash/api/v1/me/integrations")) {
            String login = login(call);
            return backend.ok(Backend.obj("github", login == null ? "disconnected" : "connected", "githubUsername", login,
                "githubEmail", login == null ? null : call.account().profile.get("email")));
        }
        if (call.is("GET", "/sash/api/v1/mobile/me/integrations/github/installation-access-status")) {
            return backend.ok(Backend.obj("installationAccessStatus", login(call) == null ? null : "active"));
        }
        if (call.is("GET", "/sash/api/v1/mobile/me/integrations/github/install-url")) {
            // GitHub's page where the user picks the repositories the app may see (a third party's page): its
            // address carries the state that GitHub's redirect back to the app repeats.
            String state = java.util.UUID.randomUUID().toString();
            return backend.ok(Backend.obj("install_url", backend.httpsUrl() + "github/apps/install?state=" + state, "state", state));
        }
        if (call.is("POST", "/sash/api/v1/mobile/me/integrations/github/disconnect")) {
            synchronized (backend) {
                backend.gitHubLogins.remove(Backend.str(call.account().profile.get("email")).toLowerCase());
            }
            return backend.ok(Backend.obj("github", "disconnected"));
        }
        return null;
    }

    private String login(Backend.Call call) {
        synchronized (backend) {
            return backend.gitHubLogins.get(Backend.str(call.account().profile.get("email")).toLowerCase());
        }
    }
}
