// CameraTask's kind 18 (the live-activity capability request: platform, region, OS, vendor, schema versions, the
// app's language and notification state, with the probe's result), project code over classes no file holds
// (settings.LocaleSettings with languageState, settings.LanguageOption.toLocale, executors.RuntimeInfo,
// lists.ListUtils.defaultList, notifications.NotificationHelper). Its first-commit caller, graph key 46, names it
// LocalizedContextFactory(languageManager, 18, context), written with this body (names.tsv). Out of the build.
package app.cache

class CameraTask {
    override fun buildRequest(probe: ProbeResult): AndroidCapabilityRequest {
        val b = owner as LocaleSettings
        val c = argument as Context
        val platform = Platform.ANDROID
        RuntimeInfo.ensureInitialized()
        val region = Region.GLOBAL
        val sdkInt = Build.VERSION.SDK_INT
        // A null release string becomes an empty string, and a null manufacturer is treated as
        // empty, which falls through to OTHER.
        val release = Build.VERSION.RELEASE ?: ""
        val maker: String? = Build.MANUFACTURER
        val manufacturer = if ((maker ?: "").startsWith("xiaomi", ignoreCase = true)) {
            DeviceManufacturer.XIAOMI
        } else if ((maker ?: "").startsWith("huawei", ignoreCase = true)) {
            DeviceManufacturer.HUAWEI
        } else {
            DeviceManufacturer.OTHER
        }
        val list = ListUtils.defaultList(2)
        val languageTag = (b.languageState.current.value as LanguageOption).toLocale().toLanguageTag()
        val notificationsEnabled = NotificationHelper(c).manager.areNotificationsEnabled()
        return AndroidCapabilityRequest(
            platform, region, sdkInt, release, manufacturer, list, languageTag,
            notificationsEnabled, probe.supported, probe.level,
        )
    }
}
