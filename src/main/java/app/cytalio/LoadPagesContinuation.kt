package app.cytalio

// Re-enters loadPages with all optional arguments unset.
internal suspend fun ScheduleManager.resumeLoadPages(): Any? {
    // All optional arguments are null and the flag false, so the load starts from defaults.
    return loadPages(account ?: return null, FilterMode.All, null, false)
}
