/*
 * Part of the backend stand-in (see Backend.java): the organization's client capabilities policy,
 * GET /sash/api/v1/organizations/{organization}/policies/client_capabilities, as
 * app.artifact.MobileAccessController asks it and SashPolicyEnvelope reads it. Every signed-in
 * account's organization has one policy: the mobile app, its remote control and the bots enabled,
 * artifacts viewable and shareable (the features a missing flag would also enable, named).
 * The organization's app analytics setting, GET /api/v1/organizations/{organization}/settings/appAnalyticsConfig, as
 * app.audit.AuditPolicyManager reads it (AppAnalyticsConfigResponse): enabled as the seed's account says
 * ("app_analytics_enabled"), for the caller's own organization only.
 */
package backend;

import mockwebserver3.MockResponse;

final class Policies implements Backend.Handler {
    private final Backend backend;

    Policies(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (call.method.equals("GET") && call.under("/api/v1/organizations", 3) && call.segment(-2).equals("settings")
            && call.segment(-1).equals("appAnalyticsConfig")) {
            Backend.Account account = call.account();
            if (!call.segment(3).equals(account.profile.get("organization_id"))) {
                return Backend.error(403, "Forbidden", "Not a member of this organization.");
            }
            return backend.ok(Backend.obj("enabled", account.appAnalyticsEnabled));
        }
        if (!call.method.equals("GET") || !call.under("/sash/api/v1/organizations", 3)
            || !call.segment(-2).equals("policies") || !call.segment(-1).equals("client_capabilities")) return null;
        call.account();
        return backend.ok(Backend.obj(
            "domain", "client_capabilities",
            "fingerprint", "policy-" + call.segment(4),
            "policy", Backend.obj("features", Backend.obj(
                "remote.mobile.enabled", true,
                "remote.artifacts.mode", "VIEW_AND_SHARE",
                "qbot.enabled", true))));
    }
}
