package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import app.flags.FlagReadable
import app.navigation.ElapsedRealtimeReference
import app.navigation.PageOpenTracker
import app.navigation.NavViewModel
import app.navigation.routeName
import app.startup2.AppComponent
import app.telemetry.TelemetryPipeline
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Makes the [NavViewModel] of [entry]'s page (the store `app.navigation.PageEntry` reads): a
 * tracker over the application graph's telemetry, named after the page, timed from now. [flags] and [preRendered] are
 * what the caller hands in; guess: a pre-rendered page has no page type of its own ("pre_render").
 */
class PageViewModelFactory(
    private val entry: NavBackStackEntry,
    private val flags: FlagReadable,
    private val preRendered: Boolean,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
        val component = (application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val telemetry = component.binding41.get() as TelemetryPipeline
        val tracker = PageOpenTracker(
            telemetry, entry.id, routeName(entry), System.currentTimeMillis(), ElapsedRealtimeReference(),
            if (preRendered) "pre_render" else null,
        )
        return NavViewModel(tracker) as T
    }
}
