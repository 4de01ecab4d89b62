package app.benefits

import app.ui3.ScopedTask
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.artifact.PageHost
import app.diagnostics.AppLocalization
import app.telemetry.EventTracker
import app.ui.TopBar
import com.alnevio.mobile.app.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.snapshotFlow

/**
 * The benefits center: the top bar, then the view model's retained web page for the signed-in account in the app's
 * language. While the page loads its last preview (or a spinner) stands in; a failed load offers a retry, or asks for
 * a WebView update when the WebView could not show the page. [navigation] opens what the page hands on. Without a
 * benefits center for the account the screen closes at once.
 */
@Composable
fun BenefitsCenterScreen(language: AppLocalization, navigation: ActivityWebNavigator, telemetry: EventTracker, onClose: () -> Unit) {
    val viewModel: BenefitsCenterViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val context = androidx.compose.ui.platform.LocalContext.current
    // This screen's claim on the view model's page, and whether it is still shown and resumed.
    val token = remember { Any() }
    val mounted = remember { AtomicBoolean(true) }
    val resumed = remember { mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) }
    val container = remember { mutableStateOf<FrameLayout?>(null) }
    val parameters = remember(language) { mapOf("lang" to language.languageTag()) }

    LaunchedEffect(viewModel, parameters, resumed.value) {
        // The OwnerReadyLambda resolves the page's scope once, in the view model's scope (its collect
        // then expires the owner when access or the session changes); the attach waits for it, a missing one closes.
        if (viewModel.started.compareAndSet(false, true)) viewModel.viewModelScope.launch { OwnerReadyLambda(viewModel).run(this) }
        if (viewModel.state.first { it.url != null || it.expired }.url == null) {
            onClose()
            return@LaunchedEffect
        }
        // The ViewBindingJob attaches this screen's frame to the page, shows it and asks for its preview.
        val frame = snapshotFlow { container.value }.filterNotNull().first()
        ViewBindingJob(viewModel, token, parameters, onClose, { url, origin -> navigation.navigate(url, origin.ifEmpty { null }) }, frame, resumed, lifecycle, context).invoke(this)
    }

    val summary = remember(viewModel) { BenefitsCenterScreen(viewModel.repository) }

    DisposableEffect(lifecycle, viewModel) {
        // Leaving the foreground pauses the page (or expires an outdated owner); a destroyed host lets it go
        // (the LifecycleObserverAdapter kind 0).
        val observer = LifecycleObserverAdapter(viewModel, token, resumed, 0)
        lifecycle.addObserver(observer)
        onDispose {
            mounted.set(false)
            // Removes the observer and detaches the page (ScopedTask kind 1).
            ScopedTask(lifecycle, observer, viewModel, token, 1).run()
        }
    }

    Column(Modifier.fillMaxSize()) {
        TopBar(title = language.getString(R.string.settings_benefits_center_title), onBack = onClose)
        // The credits the account's campaigns still offer, fetched again on each resume through the
        // summary slot, shown over the page while there are any (a guess: no file shows where the summary is drawn).
        summary.Benefits(true) { total, _ ->
            val label = language.getString(R.string.settings_benefits_claimable_credits)
            total?.let { app.settings.SettingsPageRow(label, it.toString()) }
        }
        Box(Modifier.fillMaxWidth().weight(1f)) {
            AndroidView(
                factory = { context -> FrameLayout(context).also { container.value = it } },
                modifier = Modifier.fillMaxSize(),
                update = { frame ->
                    showPage(frame, viewModel, token)
                    // While a preview covers the page, the page is hidden from accessibility services.
                    frame.importantForAccessibility =
                        if (state.preview == null) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                },
            )
            val preview = state.preview
            when {
                state.failed -> Box(Modifier.align(Alignment.Center)) {
                    app.sellerel.AgentUiUtils.benefitsLoadError(state.requiresWebViewUpdate) { viewModel.pageView?.load() }
                }
                state.loading && preview != null ->
                    Image(preview.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                state.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
        }
    }
}

/** Puts the view model's page into [frame] once this screen holds the attached binding. */
private fun showPage(frame: FrameLayout, viewModel: BenefitsCenterViewModel, token: Any) =
    app.sellerel.AgentUiUtils.attachBenefitsView(frame, viewModel, token)

/** A picture of what [view] shows now, copied from its window; null when it is not laid out or the copy fails. */
internal suspend fun capturePreview(view: View): Bitmap? {
    val window = view.context.activity()?.window ?: return null
    if (view.width <= 0 || view.height <= 0) return null
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val area = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    return PixelCopyCoroutine(window, area, bitmap, AtomicBoolean(true)).run()
}

private tailrec fun Context.activity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.activity()
    else -> null
}
