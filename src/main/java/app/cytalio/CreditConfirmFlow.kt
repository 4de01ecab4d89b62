package app.cytalio

/**
 * Confirms a pending dedicated-credit charge when that billing error is set; otherwise initializes
 * the repository from the draft.
 */
internal class CreditConfirmFlow(
    private val setupState: QbotSetupState,
    private val legalStore: LegalStateStore,
    private val draft: QbotProfileDraft,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val repository = legalStore.repository
        val billing = setupState.billingError
        return when {
            billing != null && billing.code == "dedicated_credit_confirm_required" ->
                billing.confirm() as KeyedEntry?
            setupState.createNew -> repository.initialize(setupState.nickname, setupState.avatar)
            else -> repository.initialize(setupState.nickname, setupState.avatar)
        }
    }
}
