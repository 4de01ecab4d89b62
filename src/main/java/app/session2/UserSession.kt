package app.session2

/** The account the process currently works for; null once signed out. */
object UserSession {
    @Volatile
    var accountId: String? = null
        private set

    fun switchAccount(accountId: String?) {
        this.accountId = accountId
    }
}
