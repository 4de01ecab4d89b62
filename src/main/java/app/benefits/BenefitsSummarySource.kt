package app.benefits

import app.session.DeviceInfoCollector

/*
 * The benefits summary's source, under the name its frames use
 * (`lifecycleResumeCoroutine`, `summaryCacheCoroutine`): it holds the built [BenefitsSession] as
 * `repository`. The summary is a guess from the names and the claimable-credits text: the credits
 * the account's campaigns that can still be claimed offer.
 */
class BenefitsCenterScreen(val repository: BenefitsSession) {
    // The restart of SwitchedComposableLambda kind 0, written (no file holds it; a guess).
    /**
     * The benefits summary's slot: while [enabled], the claimable credits are fetched again on each resume
     * (lifecycleResumeCoroutine over this source) and handed to [content] in a column, with [enabled]; null until
     * it came.
     */
    @androidx.compose.runtime.Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun Benefits(enabled: Boolean, content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.(Int?, Boolean) -> Unit) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f1a0064, 0, SwitchedComposableLambda(this, enabled, content, 0, 0)) {
            val summary = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Int?>(null) }
            val owner = androidx.lifecycle.compose.LocalLifecycleOwner.current
            androidx.compose.runtime.LaunchedEffect(this, owner, enabled) { lifecycleResumeCoroutine(enabled, true, owner, this@BenefitsCenterScreen, summary) }
            androidx.compose.foundation.layout.Column { content(summary.value, enabled) }
        }
    }
}

/** The session's scope, as the summary frame reads it ([BenefitsSession.resolveScope]). */
internal suspend fun BenefitsSession.resolveSession(): BenefitsCenterScope? = resolveScope()

/** The credits the account's claimable credit campaigns offer now. */
internal suspend fun fetchBenefitsSummary(repository: BenefitsSession, session: BenefitsCenterScope): Int {
    repository.authenticateRequest(session)
    return CreditCampaignApi(repository.api, repository.deviceId, DeviceInfoCollector()).listCampaigns()
        .filter { campaign -> campaign.claimStatus == "CLAIMABLE" }.sumOf { campaign -> campaign.benefit?.amount ?: 0 }
}
