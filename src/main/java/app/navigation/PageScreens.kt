package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import app.flags.EmptyFlagReadable
import app.viewmodel.PageViewModelFactory
import dagger.hilt.android.EntryPointAccessors

/** Tracker of the page on screen; `null` on untracked routes. */
val viewModelLocal = staticCompositionLocalOf<PageOpenTracker?> { error("viewModel missing") }

/** Page-wide boolean flag handed to the tracker. */
val flagLocal = staticCompositionLocalOf<Boolean> { false }

@Composable
fun PageHost(
    payload: Boolean = true,
    destination: String = "static",
    exposureReady: Boolean = false,
) {
    val viewModel = viewModelLocal.current
    val flagEnabled = flagLocal.current
    // Restarts, and calls load again, whenever any key changes; a null tracker makes it a no-op.
    LaunchedEffect(viewModel, payload, destination, exposureReady, flagEnabled) {
        viewModel?.load(flagEnabled, payload, destination, exposureReady)
    }
}

/**
 * Entry point for any page screen. Untracked routes get no tracker; tracked
 * routes get a page-scoped [PageOpenTracker] kept in the entry's view model.
 */
@Composable
fun PageEntry(
    entry: NavBackStackEntry,
    content: @Composable () -> Unit,
) {
    val route = routeName(entry)
    // Untracked routes must provide null explicitly, because reading the default of viewModelLocal
    // throws.
    if (route == "unknown") {
        CompositionLocalProvider(viewModelLocal provides null) { content() }
        return
    }
    val context = LocalContext.current
    // Taken from the application's Hilt graph; an empty implementation is used if that fails.
    val flagRepository = remember(context) {
        runCatching {
            EntryPointAccessors.fromApplication(context.applicationContext, PageEntryPoint::class.java).flagReadable()
        }.getOrDefault(EmptyFlagReadable)
    }
    // ViewModelProvider hands back the existing NavViewModel in the entry's store, so the
    // tracker outlives recomposition of this screen.
    val viewModel = remember(entry) {
        val factory = PageViewModelFactory(entry, flagRepository, false)
        ViewModelProvider.create(entry.viewModelStore, factory, entry.defaultViewModelCreationExtras)[NavViewModel::class].stateHolder
    }
    val flagEnabled = flagLocal.current
    // Lets the page-open report read the current flag without keying on it, so a flag change does
    // not report the open again.
    val latestFlagEnabled = rememberUpdatedState(flagEnabled)
    // keyed on the tracker, so the first-render marker is re-armed
    // whenever the tracker is rebuilt.
    val firstRendered = remember(viewModel) { mutableStateOf(false) }
    // Runs again only when the tracker or the entry changes.
    DisposableEffect(viewModel, entry) {
        viewModel.reportPageOpen(context, entry, route, latestFlagEnabled.value)
        onDispose { }
    }
    LaunchedEffect(viewModel) {
        viewModel.onFirstFrame()
    }
    val rendered = firstRendered.value
    // Keyed on rendered so it runs after onSizeChanged flips the marker; the check skips the run
    // made while it is still false. A later flag change marks again.
    LaunchedEffect(viewModel, rendered, flagEnabled) {
        if (firstRendered.value) viewModel.markFirstContentRender(route, flagEnabled)
    }
    CompositionLocalProvider(viewModelLocal provides viewModel) {
        Box(Modifier.onSizeChanged { firstRendered.value = true }) { content() }
    }
}

/**
 * Modifier that marks the current page as measured once its layout gets a size;
 * the tracker is told after the first measurement.
 */
@Composable
fun pageLayoutModifier(): Modifier {
    val viewModel = viewModelLocal.current
    val flagEnabled = flagLocal.current
    val firstRendered = remember(viewModel) { mutableStateOf(false) }
    val rendered = firstRendered.value
    LaunchedEffect(viewModel, rendered, flagEnabled) {
        // Does nothing on untracked routes, where the tracker is null.
        if (firstRendered.value) viewModel?.markFirstMeasurement(flagEnabled)
    }
    return Modifier.onSizeChanged { firstRendered.value = true }
}

/** Maps the entry's route (query stripped) to its page name; "unknown" for untracked routes. */
fun routeName(entry: NavBackStackEntry): String = when (
    entry.destination.route?.substringBefore('?')
) {
    "tasks" -> "task_list"
    "detail" -> if (entry.arguments?.getString("sessionId").isNullOrBlank()) "new_task" else "task_detail"
    "settings" -> "settings"
    "feedback" -> "feedback"
    "auth/login-entry" -> "login"
    else -> "unknown"
}
