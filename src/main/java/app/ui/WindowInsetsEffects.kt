package app.ui

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat

// The side effects of WindowInsetsUtils' two providers, as the providers remember them.

/**
 * Colours the window of [view]: the status bar, the navigation bar and the window background, with
 * dark bar icons unless [configuration] is in night mode.
 */
class CreditUiState(
    private val view: View,
    private val configuration: Configuration,
    private val backgroundArgb: Int,
    private val navigationArgb: Int,
    private val statusArgb: Int,
) : () -> Unit {
    override fun invoke() {
        val window = view.findWindow() ?: return
        @Suppress("DEPRECATION")
        window.statusBarColor = statusArgb
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationArgb
        window.decorView.setBackgroundColor(backgroundArgb)
        val light = (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
        val controller = WindowCompat.getInsetsController(window, view)
        controller.isAppearanceLightStatusBars = light
        controller.isAppearanceLightNavigationBars = light
    }
}

/** Gives [view] the background colour [argb] and pads it by the landscape cutout insets. */
class ArtifactState(private val view: View, private val argb: Int, private val kind: Int) : () -> Unit {
    override fun invoke() {
        view.setBackgroundColor(argb)
        with(WindowInsetsUtils) { view.installPaddingListener() }
    }
}

private fun View.findWindow(): Window? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) return context.window
        context = context.baseContext
    }
    return null
}
