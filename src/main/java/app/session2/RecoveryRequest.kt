package app.session2

/** A request that [com.alnevio.mobile.data.repositories.ConversationSupport.runWithRecovery] runs, and runs again once after recovering: the session it is for. */
class RecoveryRequest(val sessionId: String?)
