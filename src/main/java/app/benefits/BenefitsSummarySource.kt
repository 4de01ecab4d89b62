package app.benefits

import app.session.DeviceInfoCollector

/*
 * Part features (session 34): the benefits summary's source, under the name its frames use
 * (`lifecycleResumeCoroutine`, `summaryCacheCoroutine`): it holds the built [BenefitsSession] as
 * `repository`. The summary is a guess from the names: the count of the account's credit
 * campaigns that can still be claimed.
 */
class BenefitsCenterScreen(val repository: BenefitsSession)

/** The session's scope, as the summary frame reads it ([BenefitsSession.resolveScope]). */
internal suspend fun BenefitsSession.resolveSession(): BenefitsCenterScope? = resolveScope()

/** How many of the account's credit campaigns are claimable now. */
internal suspend fun fetchBenefitsSummary(repository: BenefitsSession, session: BenefitsCenterScope): Int {
    repository.authenticateRequest(session)
    return CreditCampaignApi(repository.api, repository.deviceId, DeviceInfoCollector()).listCampaigns()
        .count { campaign -> campaign.claimStatus == "CLAIMABLE" }
}
