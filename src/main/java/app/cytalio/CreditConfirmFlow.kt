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
    /** The bot the create made (QbotInitializationTask sets it), null before or when none was made. */
    var id: String? = null

    /** Runs the created bot's configure [step] (QbotInitCoroutine's SubmitFailureReport); whether it went through. */
    suspend fun configureOp(step: suspend () -> Boolean): Boolean = step()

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
