package app.notification

/** The conversation the user has open (id, title and its status), cleared when the session ends. */
class ActiveConversationTracker {
    @Volatile
    var activeId: String? = null
        private set
    @Volatile
    var activeTitle: String? = null
        private set
    @Volatile
    var activeStatus: String? = null
        private set

    fun setActiveConversation(id: String?, title: String?) {
        synchronized(this) {
            activeId = id
            activeTitle = title
        }
    }

    fun setActiveConversationStatus(status: String?) {
        activeStatus = status
    }
}
