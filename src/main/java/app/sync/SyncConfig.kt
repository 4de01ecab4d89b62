package app.sync

import android.content.Context
import app.startup2.AppComponent
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * Builds the application's component for ApplicationComponentManager, which asks once and keeps
 * the result.
 */
class SyncConfig(private val application: Context) : ComponentSupplier {
    override fun get(): Any = AppComponent(ApplicationContextModule(application))
}
