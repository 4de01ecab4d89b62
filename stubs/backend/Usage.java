/*
 * Part of the backend stand-in (see Backend.java): the account's usage, GET /sash/api/v2/me/usage, as
 * the settings usage page (app.settings.loadUsageBlocks) and the UsageEnvelope of the usage request and the feedback's
 * account lookup read it: display mode "alnevio", MeUsageResponse under "alnevio_usage" with the user's QuotaBlock. Each message the user sent in a session counts one credit used; the
 * allowance is the plan tier's (free 100, any other tier 1000) plus the campaign credits claimed.
 */
package backend;

import java.util.Map;
import mockwebserver3.MockResponse;

final class Usage implements Backend.Handler {
    private final Backend backend;

    Usage(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) {
        if (!call.is("GET", "/sash/api/v2/me/usage")) return null;
        Backend.Account account = call.account();
        long used = 0;
        for (Sessions.Session session : backend.sessions.sessions.values()) {
            if (session.owner != account) continue;
            for (Map<String, Object> event : session.events) if ("user".equals(event.get("event_type"))) used++;
        }
        long total = "free".equals(account.planTier) ? 100 : 1000;
        for (Map<String, Object> campaign : account.campaigns) {
            if ("CLAIMED".equals(campaign.get("claimStatus"))) total += Backend.num(campaign.get("amount"));
        }
        Map<String, Object> quota = Backend.obj("used", used, "remaining", Math.max(0, total - used), "total", total,
            "percentage", total == 0 ? 0.0 : 100.0 * used / total, "unit", "credits", "available", used < total);
        return backend.ok(Backend.obj("display_mode", "alnevio", "alnevio_usage", Backend.obj("user_id", account.profile.get("id"),
            "plan_tier", account.planTier, "user_quota", quota)));
    }
}
