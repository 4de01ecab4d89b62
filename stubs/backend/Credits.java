/*
 * Part of the backend stand-in (see Backend.java): credit campaigns, on the benefits path
 * app.feedback.RemoteEndpoint.BENEFITS_CENTER (/sash/api/v1/me/{benefits_operation}), the channel code
 * check (REGISTRATION_CHANNEL_VALIDITY) and the registration attribution. No file names the
 * campaign operations themselves, so any operation answers: a GET with the account's campaigns
 * (com.alnevio.mobile.features.credits.CreditCampaignList, whose entries BenefitsCampaignList reads
 * too) and a POST naming a "campaignId" with its claim (CreditClaimResult), after which the campaign
 * reads as claimed; a GET one segment further (credit-campaigns/{id}) reads that campaign. The campaigns come from the seed file's accounts ({"campaignId", "campaignKey",
 * "amount", "placements"}); channel codes from its "channel_codes" (ChannelValidity).
 * The website's benefits center page (GET /benefits-center?lang=..., app.benefits.benefitsPageUrl) is a plain page of
 * the account's campaigns and whether each is claimed, in the page's language; the web view sends no token, so the page
 * asks for the account as a website does (HTTP Basic: the e-mail and password) unless a bearer token comes with it.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mockwebserver3.MockResponse;

final class Credits implements Backend.Handler {
    private final Backend backend;

    Credits(Backend backend) {
        this.backend = backend;
    }

    @Override
    public MockResponse handle(Backend.Call call) throws Exception {
        if (call.is("GET", "/benefits-center")) return page(call);
        if (call.method.equals("GET") && call.under("/api/v1/channel-codes", 2) && call.segment(-1).equals("validity")) {
            return backend.ok(Backend.obj("valid", backend.channelCodes.contains(call.segment(-2))));
        }
        // One campaign read again (app.benefits.CreditCampaignApi.readCampaign: credit-campaigns/{id}); a claim
        // posted to credit-campaigns/claim is the claim below.
        if (call.under("/sash/api/v1/me", 2) && call.method.equals("GET")) {
            for (Map<String, Object> campaign : campaigns(call.account())) {
                if (campaign.get("campaignId").equals(call.segment(-1))) return backend.ok(campaign);
            }
            return Backend.error(404, "CampaignNotFound", "Campaign not found.");
        }
        if (!call.under("/sash/api/v1/me", 1) && !(call.under("/sash/api/v1/me", 2) && call.segment(-1).equals("claim"))) return null;
        Backend.Account account = call.account();
        if (call.segment(-1).equals("registration-attribution")) {
            if (!call.method.equals("POST")) return null;
            account.profile.put("registration_attribution", call.body());
            return backend.ok(Backend.obj());
        }
        if (call.method.equals("GET")) {
            List<Map<String, Object>> campaigns = campaigns(account);
            boolean claimable = campaigns.stream().anyMatch(campaign -> campaign.get("claimStatus").equals("CLAIMABLE"));
            return backend.ok(Backend.obj("claimable", claimable, "campaigns", campaigns, "shouldShowCampaignPopup", claimable));
        }
        if (call.method.equals("POST")) {
            String id = Backend.str(call.body().get("campaignId"));
            for (Map<String, Object> seed : account.campaigns) {
                if (!Backend.str(seed.get("campaignId")).equals(id)) continue;
                if (seed.get("claimStatus") != null && !"CLAIMABLE".equals(seed.get("claimStatus"))) {
                    return Backend.error(409, "CampaignNotClaimable", "The campaign is not claimable.");
                }
                seed.put("claimStatus", "CLAIMED");
                return backend.ok(Backend.obj("campaignId", id, "status", "CLAIMED",
                    "reward", Backend.obj("type", "credits", "amount", Backend.num(seed.get("amount")))));
            }
            return Backend.error(404, "CampaignNotFound", "Campaign not found.");
        }
        return null;
    }

    /** The benefits center page of the caller's account; 401 asking for the account's sign-in without one. */
    private MockResponse page(Backend.Call call) {
        Backend.Account account = call.caller();
        String header = call.request.getHeaders().get("Authorization");
        if (account == null && header != null && header.startsWith("Basic ")) {
            String[] login = new String(java.util.Base64.getDecoder().decode(header.substring(6).trim()), java.nio.charset.StandardCharsets.UTF_8).split(":", 2);
            Backend.Account named = backend.accounts.get(login[0].toLowerCase());
            if (named != null && login.length == 2 && !named.password.isEmpty() && named.password.equals(login[1])) account = named;
        }
        String lang = call.query("lang") == null ? "en" : call.query("lang");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html lang=\"" + escape(lang) + "\"><head><meta charset=\"utf-8\">"
            + "<title>Benefits center</title></head><body><h1>Benefits center</h1>");
        if (account == null) {
            html.append("<p>Sign in to see your benefits.</p></body></html>");
            return new MockResponse.Builder().code(401).addHeader("WWW-Authenticate", "Basic realm=\"Benefits center\"")
                .addHeader("Content-Type", "text/html; charset=utf-8").body(html.toString()).build();
        }
        List<Map<String, Object>> campaigns = campaigns(account);
        html.append(campaigns.isEmpty() ? "<p>No campaigns.</p>" : "<ul>");
        for (Map<String, Object> campaign : campaigns) {
            html.append("<li>").append(escape(Backend.str(campaign.get("campaignKey")))).append(": ")
                .append(Backend.num(Backend.map(campaign.get("benefit")).get("amount"))).append(" credits, ")
                .append("CLAIMED".equals(campaign.get("claimStatus")) ? "claimed" : "not claimed").append("</li>");
        }
        html.append(campaigns.isEmpty() ? "" : "</ul>").append("</body></html>");
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "text/html; charset=utf-8").body(html.toString()).build();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The account's campaigns as CreditCampaign reads them; a seed without a claimStatus is claimable. */
    private static List<Map<String, Object>> campaigns(Backend.Account account) {
        List<Map<String, Object>> campaigns = new ArrayList<>();
        for (Map<String, Object> seed : account.campaigns) {
            String status = seed.get("claimStatus") == null ? "CLAIMABLE" : Backend.str(seed.get("claimStatus"));
            campaigns.add(Backend.obj("campaignId", Backend.str(seed.get("campaignId")),
                "campaignKey", Backend.str(seed.get("campaignKey")), "claimStatus", status,
                "benefit", Backend.obj("amount", Backend.num(seed.get("amount"))),
                "placements", Backend.list(seed.get("placements"))));
        }
        return campaigns;
    }
}
