package app.chat

import android.content.Context
import app.diagnostics.AppLocalization

// What DetailPrefetchAction (the detail controller's factory) builds the controller with.

/** The settings store the factory is handed: any [SettingsStore]. */
typealias SettingsStoreImpl = SettingsStore

/** A string resource's text in the app's language ([localization]), the controller's `sessionDeps`; [kind] 1 there. */
class LocalizedResources(private val localization: AppLocalization, private val context: Context, private val kind: Int) : (Int) -> String {
    override fun invoke(id: Int): String = runCatching { localization.getString(id) }.getOrElse { context.getString(id) }
}
