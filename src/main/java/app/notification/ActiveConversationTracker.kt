package app.notification

/**
 * The conversation the user has open, as sign-out clears it: the graph's [NotificationState]
 * (key 26, the one LogoutCoordinator is handed at key 25).
 */
typealias ActiveConversationTracker = NotificationState

/** Sets the open conversation; a null [id] clears it, and the last id with it when [title] is null too. */
fun NotificationState.setActiveConversation(id: String?, title: String?) {
    setActiveId(id)
    if (id == null && title == null) {
        activeTitle.value = null
    }
}

/**
 * The open conversation's status. NotificationState keeps no status of its own: a null status
 * means no conversation is open, and clears the id.
 */
fun NotificationState.setActiveConversationStatus(status: String?) {
    if (status == null) setActiveId(null)
}
