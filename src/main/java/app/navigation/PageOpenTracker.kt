package app.navigation

import app.telemetry.MetricKind
import app.telemetry.PageOpenResult
import app.telemetry.TechnicalAttributes
import app.telemetry.TechnicalOperation
import app.telemetry.TechnicalOperationSchema.emitOperation
import app.telemetry.TelemetryPipeline

/**
 * Tracks one page open and reports at most one page_open outcome, either FAIL or SUCCESS, plus a
 * first-frame metric and a page event. Every entry point does nothing until active is true.
 */
class PageOpenTracker(
    val telemetry: TelemetryPipeline,
    val entryId: String,
    val pageName: String,
    val createTime: Long,
    val startTime: Long,
    val pageType: String?,
) {
    private val clock: () -> Long = ElapsedRealtimeReference
    var active = false
    var reported = false
    var firstFrameShown = false
    var dataSourceSet = false
    var pendingDataSource: String? = null

    /**
     * Failures in the telemetry call are caught and passed to ErrorReporter, so reporting never
     * throws into navigation code. The duration is measured from startTime and floored at zero,
     * and a START result carries no duration.
     */
    private fun reportPageOpen(result: PageOpenResult, dataSource: String, errorType: String?) {
        runCatching {
            telemetry.emitOperation("page_open", TechnicalOperation(
                id = entryId,
                status = result,
                startedAtMs = createTime,
                durationMs = if (result != PageOpenResult.START) (clock() - startTime).coerceAtLeast(0L) else null,
                errorCode = errorType,
            )) {
                it.putBoolean("is_pre_render_opt", false)
                it.putBoolean("is_cache_hit", false)
                it.putString("page_type", pageType ?: "")
                it.putString("page_name", pageName)
                it.putString("data_source", dataSource)
            }
        }.onFailure { ErrorReporter.e(it) }
    }

    fun reportFailure(errorType: String?) {
        if (!active) return
        // This keeps a late failure from reporting a second outcome after SUCCESS or FAIL has been
        // sent.
        if (reported) return
        reported = true
        // A pending source is dropped so that a later first frame cannot report SUCCESS after this
        // FAIL.
        pendingDataSource = null
        reportPageOpen(PageOpenResult.FAIL, "none", errorType)
    }

    fun onFirstFrame() {
        if (!active) return
        if (firstFrameShown) return
        firstFrameShown = true
        // The first-frame metric is skipped once an outcome has been reported, for example a
        // failure that came before the first frame.
        if (!reported) {
            runCatching {
                telemetry.recordMetric("page_open_first_frame", MetricKind.PERFORMANCE) {
                    (it as TechnicalAttributes).putString("page_name", pageName)
                }
            }.onFailure { ErrorReporter.e(it) }
        }
        // This replays a source that arrived before the first frame. onDataSource now passes its
        // firstFrameShown check and reports.
        pendingDataSource?.let { onDataSource(it) }
    }

    fun onDataSource(dataSource: String) {
        if (!active) return
        // Only the first source to arrive after the first frame is used. If several arrive before
        // the first frame, the last one held back wins.
        if (dataSourceSet) return
        // The data source is held back until the first frame has been shown
        if (!firstFrameShown) {
            pendingDataSource = dataSource
            return
        }
        dataSourceSet = true
        pendingDataSource = null
        // After a FAIL, the page event is still recorded but no SUCCESS is sent.
        if (!reported) {
            reported = true
            reportPageOpen(PageOpenResult.SUCCESS, dataSource, null)
        }
        runCatching { telemetry.recordEvent(pageName) }.onFailure { ErrorReporter.e(it) }
    }

    /** The page reloaded (ReloadFileEffect): its open is tracked again, its first frame when [view] next draws. */
    fun reload(view: android.view.View) {
        reported = false
        firstFrameShown = false
        dataSourceSet = false
        pendingDataSource = null
        view.post { onFirstFrame() }
    }

    // ---- The page host's calls (PageEntry, PageHost, pageLayoutModifier in PageScreens.kt) ----

    /**
     * The page [route] of [entry] opened: tracking starts and the open is reported as started. Guess: [context] and
     * [flagEnabled] add nothing the report carries.
     */
    @Suppress("UNUSED_PARAMETER")
    fun reportPageOpen(context: android.content.Context, entry: androidx.navigation.NavBackStackEntry, route: String, flagEnabled: Boolean) {
        if (active) return
        active = true
        reportPageOpen(PageOpenResult.START, "none", null)
    }

    /** A page's data came in: with its [payload] loaded, [destination] is the source it came from. */
    @Suppress("UNUSED_PARAMETER")
    fun load(flagEnabled: Boolean, payload: Boolean, destination: String, exposureReady: Boolean) {
        if (payload) onDataSource(destination)
    }

    /** The page's content was drawn with a size: a page that names no data source opened from its static content. */
    @Suppress("UNUSED_PARAMETER")
    fun markFirstContentRender(route: String, flagEnabled: Boolean) {
        onDataSource("static")
    }

    /** The page's layout was first measured: its first frame. */
    @Suppress("UNUSED_PARAMETER")
    fun markFirstMeasurement(flagEnabled: Boolean) {
        onFirstFrame()
    }
}
