package app.cytalio

import app.session.ValueSupplier

// Suspend lambda that either fetches the profile or reads the session store.
internal class ScheduleLambda(
    private val caseId: Int,
    private val repository: QbotSettingsRepository,
) : suspend () -> Any? {
    /**
     * Case 0 fetches the profile; any other case reads the session store with ValueSupplier(15).
     */
    override suspend fun invoke(): Any? =
        if (caseId == 0) repository.fetchProfile()
        else repository.store.checkAccount(ValueSupplier(15))
}
