package app.camera.tasks

/** The sidebar banner request that app.settings' ResumedReloadAction builds for one feed item. */
data class BannerRequest(val profile: Any, val requestTag: String, val itemId: String, val accountId: String)
