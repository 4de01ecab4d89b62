package app.cytalio

// Re-enters loadPages with all optional arguments unset.
internal suspend fun ScheduleManager.resumeLoadPages(): Any? {
    // All optional arguments are null and the flag false, so the load starts from defaults.
    return loadPages(null, null, null, false)
}
