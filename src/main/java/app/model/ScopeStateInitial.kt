package app.model

/**
 * The scope a session list starts with before the user or a session picks one: every session
 * ([ScopeNone], as the task list's scope state is first set).
 */
val ScopeStateInitial: SessionScope
    get() = ScopeNone
