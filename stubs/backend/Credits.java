/*
 * Part of the backend stand-in (see Backend.java): credit campaigns, on the benefits path
 * app.feedback.RemoteEndpoint.BENEFITS_CENTER (/sash/api/v1/me/{benefits_operation}), the channel code
 * check (REGISTRATION_CHANNEL_VALIDITY) and the registration attribution. No file names the
 * campaign operations themselves, so any operation answers: a GET with the account's campaigns
 * (com.alnevio.mobile.features.credits.CreditCampaignList, whose entries BenefitsCampaignList reads
 * too) and a POST naming a "campaignId" with its claim (CreditClaimResult), after which the campaign
 * reads as claimed; a GET one segment further (credit-campaigns/{id}) reads that campaign. The campaigns come from the seed file's accounts ({"campaignId", "campaignKey",
 * "amount", "placements"}); channel codes from its "channel_codes" (ChannelValidity).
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
