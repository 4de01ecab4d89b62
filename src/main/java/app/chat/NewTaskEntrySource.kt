package app.chat

/** Where a new-task draft was opened from; route arguments carry its name. */
enum class NewTaskEntrySource {
    HOME_LIST,
    SYSTEM_SHARE,
    AUTOMATION,
}
