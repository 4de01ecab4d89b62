package app.ui3

/**
 * Upper end of the settings' size slider, which runs from 0 to [limit]; [SettingsEnabledCheck]
 * treats values within half a unit of either end as off.
 */
class InitContinuation(@JvmField val limit: Float)
