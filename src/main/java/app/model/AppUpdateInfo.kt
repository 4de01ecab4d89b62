/*
 * Carries an update-check result: availability, whether it is forced, latest and minimum versions,
 * and download details.
 */
package app.model

data class AppUpdateInfo(
    val hasUpdate: Boolean,
    val forceUpdate: Boolean,
    val latestVersionCode: Int,
    val latestVersionName: String,
    val updateDescription: String,
    val downloadUrl: String,
    val md5: String,
    val minSupportedVersionCode: Int
)
