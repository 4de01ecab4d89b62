package app.cytalio

/**
 * Confirms a pending dedicated-credit charge when that billing error is set; otherwise initializes
 * the repository from the draft.
 */
internal class CreditConfirmFlow(
    private val setupState: QbotSetupState,
    private val legalStore: LegalStateStore,
    private val draft: QbotProfileDraft,
) : suspend () -> KeyedEntry? {
    override suspend fun invoke(): KeyedEntry? {
        val repository = legalStore.repository
        val billing = setupState.billingError
        return when {
            billing != null && billing.code == "dedicated_credit_confirm_required" ->
                billing.confirm() as KeyedEntry?
            setupState.createNew -> repository.initialize(draft, null)
            else -> repository.initialize(draft, null)
        }
    }
}
