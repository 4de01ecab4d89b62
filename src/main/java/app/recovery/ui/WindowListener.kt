/*
 * Serves two unrelated roles, chosen by constructor. The public constructor builds a launcher
 * error screen in code: colours from the night-mode bit, a scroll view with a badge, a heading,
 * body text, a status line and three buttons, plus bar icon contrast. The internal constructor
 * tracks paused ranges keyed by direction, publishes the key set as Compose state, logs each
 * transition, and runs one coroutine at a time to resume them while darkMode is set. Call only the
 * methods that match the constructor used.
 */
package app.recovery.ui

import app.chat.DispatchAction
import app.chat.PairMapper
import app.chat.SessionActions2
import app.chat.ViewModelCallback
import androidx.compose.runtime.MutableState as MutableState2
import androidx.compose.runtime.mutableStateOf as stateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as Job4
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import retry.RetryCounter
import kotlinx.coroutines.CoroutineScope as TaskScope
import app.session3.CursorRange
import app.session3.PendingState
import app.session3.StaleEntryCleanup
import app.session3.CursorDirection as UsageManaged
import app.message.cache.CacheContentionException
import app.launcher.LauncherAction as ActionCallback
import app.push.ClickHandler
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import app.insets.InsetListener
import app.launcher.LauncherAction
import androidx.core.view.WindowInsetsControllerCompat as ChatInputField
import com.alnevio.mobile.recovery.StartupLauncherActivity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Each constructor stores different types in the same fields. In the launcher layout, sessions and
 * resumeJob hold Buttons; in the session constructor (a paused-payload tracker: the window loads
 * paused under memory pressure, resumed by [StaleEntryCleanup]) they hold a map and a job. Each method casts
 * to the types set by one constructor.
 */
class WindowListener {
    @JvmField val context: Any
    /**
     * In the launcher role this is true when the system is in night mode. In the session role it
     * starts false, gates scheduleResume, and is changed only through setDarkMode.
     */
    @JvmField var darkMode: Boolean = false
    /**
     * In the session role this is the SessionActions2 invoked to get the sid for each log line. In
     * the launcher role it is the status TextView.
     */
    @JvmField val statusView: Any?
    @JvmField var primaryButton: Any? = null
    /**
     * In the session role this is a LinkedHashMap from direction to PendingState, so entries keep
     * insertion order. In the launcher role it is the second button.
     */
    @JvmField var sessions: Any? = null
    /**
     * The running resume coroutine, or null. It is cancelled when the map empties or darkMode
     * changes. In the launcher role it is the third button.
     */
    @JvmField var resumeJob: Any? = null
    /**
     * A Compose MutableState holding a copied snapshot of the map's keys, reassigned after each
     * change so observers see a new set. In the launcher role it is the root ScrollView.
     */
    @JvmField var sessionIds: Any? = null

    /**
     * Session role: the scope launches resume jobs, sessionActions supplies the sid for logs, and
     * viewModelCallback receives each range to resume. resumeJob starts null and darkMode starts
     * false.
     */
    internal constructor(scope: TaskScope,
                sessionActions: SessionActions2,
                viewModelCallback: ViewModelCallback){
        context = scope
        statusView = sessionActions
        primaryButton = viewModelCallback
        sessions = LinkedHashMap<UsageManaged, PendingState>()
        sessionIds = stateOf(emptySet<UsageManaged>())
    }

    /**
     * Launcher role: context must be assigned and darkMode computed before any pickColor or dp
     * call, because both read them.
     */
    constructor(scope: StartupLauncherActivity,
                requestFactory: LauncherAction,
                httpRequest: LauncherAction,
                pendingSource: LauncherAction){
        context = scope
        // Masks the night-mode bits of uiMode (0x30) and compares them with the night-yes value
        // 0x20, which is 32.
        darkMode = (scope.resources.configuration.uiMode and 0x30) == 32
        val background = pickColor(0xFFFFFF, 0x151515)
        val primary = pickColor(0x191919, 0xF5F5F5)
        val secondary = pickColor(0x626262, 0xB8B8B8)
        val accent = pickColor(0xF3F3F3, 0x272727)
        val highlightBackground = pickColor(0xAA3030, 0xFF9A9A)
        // Starts GONE and is a polite live region, so accessibility services announce its text
        // once setButtonsEnabled(true) shows it.
        statusView = TextView(scope).apply { id = 2131427689; setTextColor(secondary); textSize = 14f; visibility = View.GONE
            accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE }
        // The buttons are built before the layout below adds them. The primary one inverts the
        // page colours: a dark fill with light text in light mode.
        primaryButton = this.requestFactory(2131427685, 2131887933, primary, background, httpRequest)
        sessions = this.requestFactory(2131427687, 2131887942, accent, primary, requestFactory)
        resumeJob = this.requestFactory(2131427686, 2131887938, background, highlightBackground, pendingSource)
        sessionIds = ScrollView(scope).apply { id = 2131427688; isFillViewport = true; setBackgroundColor(background)
            addView(LinearLayout(scope).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_VERTICAL
                // Screens shorter than 580dp get 24dp of vertical padding instead of 48dp. The
                // sides always get 28dp.
                val padding = if (resources.configuration.screenHeightDp < 580) 24 else 48; val bottomSpace = dp(padding); val horizontalSpace = dp(28); setPadding(horizontalSpace, bottomSpace, horizontalSpace, bottomSpace)
                addView(TextView(scope).apply { text = "!"; textSize = 28f; gravity = Gravity.CENTER; typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); setTextColor(primary)
                    this.background = GradientDrawable().apply { setColor(accent); cornerRadius = dp(18).toFloat() }
                    // The "!" badge is a 56dp square with 18dp corners and is skipped by
                    // accessibility services.
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }, LinearLayout.LayoutParams(dp(56), dp(56)))
                // The title is marked as an accessibility heading.
                addPaddedView(this, TextView(scope).apply { setText(2131887943); textSize = 30f; setTextColor(primary); typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); ViewCompat.setAccessibilityHeading(this, true) }, 22)
                addPaddedView(this, TextView(scope).apply { setText(2131887932); textSize = 16f; setTextColor(secondary); setLineSpacing(dp(4).toFloat(), 1.0f) }, 10)
                addPaddedView(this, statusView as TextView, 16)
                addPaddedView(this, primaryButton as Button, 26)
                addPaddedView(this, sessions as Button, 10)
                addPaddedView(this, resumeJob as Button, 5)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            ViewCompat.setOnApplyWindowInsetsListener(this, InsetListener(2)) }
        val window = scope.window
        val barController: ChatInputField = WindowCompat.getInsetsController(window, window.decorView)
        // Light bar appearance means dark icons. It is used on the light background and turned off
        // in night mode.
        val useDarkBarContent = !darkMode
        barController.isAppearanceLightStatusBars = useDarkBarContent
        barController.isAppearanceLightNavigationBars = useDarkBarContent
    }

    /**
     * Adds the view at full width and wrap height, with its top margin converted from dp.
     */
    fun addPaddedView(container: LinearLayout, view: TextView, topMarginDp: Int) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = dp(topMarginDp)
        container.addView(view, params)
    }

    /**
     * Takes a view id, a string resource, a fill colour and a text colour. The ripple is a
     * translucent grey with alpha 0x30. With no mask layer, it is clipped to the rounded 14dp
     * fill. Clearing the state-list animator removes the default press elevation.
     */
    fun requestFactory(id: Int, text: Int, color: Int, actionTextColor: Int, requestFactory: ActionCallback): Button {
        return Button(context as StartupLauncherActivity).apply { this.id = id
            setText(text)
            setTextColor(actionTextColor)
            textSize = 16f
            isAllCaps = false; minimumHeight = dp(52)
            stateListAnimator = null
            background = RippleDrawable(
                ColorStateList.valueOf(0x30888888),
                GradientDrawable().apply { setColor(color); cornerRadius = dp(14).toFloat() },
                null
            )
            setOnClickListener(
                ClickHandler(requestFactory)
            ) }
    }

    /**
     * ORing in 0xFF000000 makes any RGB value opaque. For example, 0x151515 in dark mode becomes
     * 0xFF151515.
     */
    fun pickColor(light: Int, dark: Int): Int = (if (darkMode) dark else light) or 0xFF000000.toInt()

    /**
     * Multiplies by display density and rounds. For example, 28dp at density 2.75 gives 77px.
     * Because it casts context, it works only in the launcher role.
     */
    fun dp(value: Int): Int = (value * (context as StartupLauncherActivity).resources.displayMetrics.density).roundToInt()

    /**
     * Passing true disables all three buttons and shows the status text. Passing false enables
     * them again but leaves the status line as it was.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        (primaryButton as Button).isEnabled = !enabled
        (sessions as Button).isEnabled = !enabled
        (resumeJob as Button).isEnabled = !enabled
        if (enabled) (statusView as TextView).apply { setText(2131887944); visibility = View.VISIBLE }
    }

    /**
     * Both this and onCompleted delegate to removeSession and differ only in the phase written to
     * the log.
     */
    fun onStopped(direction: UsageManaged) = removeSession(direction, "stopped")

    fun onCompleted(direction: UsageManaged) = removeSession(direction, "completed")

    /**
     * Publishing and logging happen only if the direction was present. The empty-map check runs
     * either way and cancels and drops the resume job once nothing is left.
     */
    fun removeSession(sessionHandle: UsageManaged, phase: String) {
        if ((sessions as MutableMap<UsageManaged, PendingState>).remove(sessionHandle) != null) {
            (sessionIds as MutableState2<Any?>).value = (sessions as MutableMap<UsageManaged, PendingState>).keys.toSet()
            AppLogger.log(LogLevel.INFO, "Nimbus.State",
                "payload_memory sid=${(statusView as SessionActions2).invoke()} source=$sessionHandle phase=$phase", null)
        }
        if ((sessions as MutableMap<UsageManaged, PendingState>).isEmpty()) { (resumeJob as Job4?)?.cancel(null); resumeJob = null }
    }

    fun pauseSession(range: CursorRange, pressure: CacheContentionException) {
        val sessionsMap = sessions as MutableMap<UsageManaged, PendingState>
        // Counts consecutive failures. An existing entry with an equal range that is already
        // recovering adds one. Any other case, including a new range, starts at 0. The fourth
        // PendingState value is then 0, 2, 4, 8 for failures 0 to 3, and 12 from 4 on. Capping the
        // shift at 4 keeps it from overflowing.
        val existing = sessionsMap[range.direction]; val failures = if (existing != null && existing.range == range && existing.recovering) existing.failures + 1 else 0
        // Backoff doubles with each consecutive failure and is capped at 12.
        sessionsMap[range.direction] = PendingState(range, RetryCounter(pressure, true), failures, if (failures == 0) 0 else minOf(12, 1 shl minOf(failures, 4)))
        (sessionIds as MutableState2<Any?>).value = (sessions as MutableMap<UsageManaged, PendingState>).keys.toSet()
        AppLogger.log(LogLevel.INFO, "Nimbus.State",
            "payload_memory sid=${(statusView as SessionActions2).invoke()} source=${range.direction} phase=paused cursor=${range.cursor} required=${pressure.required} failures=$failures", null)
        // Starts a resume job if darkMode allows it and none is active.
        scheduleResume()
    }

    /**
     * Marks the entry as recovering before the callback runs, so a later pause for the same range
     * counts as a consecutive failure. It also resets the probe's attempt count.
     */
    fun resumeSession(pending: PendingState) {
        pending.recovering = true
        pending.probe.attempts = 0
        AppLogger.log(LogLevel.INFO, "Nimbus.State",
            "payload_memory sid=${(statusView as SessionActions2).invoke()} source=${pending.range.direction} phase=resuming cursor=${pending.range.cursor}", null)
        (primaryButton as ViewModelCallback).invoke(pending.range)
    }

    /**
     * An unchanged value is ignored. Otherwise the running job is cancelled before every entry is
     * rewritten through PairMapper with the new mode. A new job starts only when the mode turns
     * on.
     */
    fun setDarkMode(mode: Boolean) {
        if (darkMode == mode) return
        darkMode = mode
        (resumeJob as Job4?)?.cancel(null)
        resumeJob = null
        val darkModeSetter = DispatchAction(mode)
        (sessions as MutableMap<UsageManaged, PendingState>).replaceAll(PairMapper(darkModeSetter, 2))
        if (mode) scheduleResume()
    }

    fun scheduleResume() {
        // Launches only when darkMode is true, entries exist, and no earlier job is still active,
        // so at most one resume loop runs. The job is launched in the scope held in context and
        // passes its own scope to StaleEntryCleanup.run.
        if (darkMode && !(sessions as MutableMap<UsageManaged, PendingState>).isEmpty()) { val job = resumeJob as Job4?
            if (job == null || !job.isActive) resumeJob = (context as CoroutineScope).launch { StaleEntryCleanup(this@WindowListener).run(this) } }
    }
}
