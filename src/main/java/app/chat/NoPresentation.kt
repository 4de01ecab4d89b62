package app.chat

/** The task list's device banner when it shows nothing (the other presentation is [OfflineReconnect]). */
object NoPresentation : Tag
