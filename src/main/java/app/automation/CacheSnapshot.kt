package app.automation

/** Where an edit-origin detail load started (AutomationDetailLoader): the task was opened from the list. */
enum class CacheSnapshot { EXISTING_FROM_LIST }
