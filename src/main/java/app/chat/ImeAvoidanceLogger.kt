/*
 * Logs the composer's IME-avoidance geometry while the keyboard is shown. ImeAvoidanceLogger is a
 * suspend function object. Its invoke casts each incoming frame to ComposerImeLogFrame and passes
 * it, with the page name, to logImeAvoidance. That function returns at once when the IME is hidden
 * or the composer's distance from the visible bottom is negative. Otherwise it waits 200 ms and
 * then logs the window, IME and offset measurements in one line.
 */
package app.chat
import app.diagnostics.AppLogger.infoState as log

import kotlinx.coroutines.delay

private suspend fun logImeAvoidance(
    snapshot: ComposerImeLogFrame,
    page: String,
) {
    if (!snapshot.geometry.isImeVisible || snapshot.actualComposerBottomDistanceFromVisibleBottom < 0) return
    // The log comes after this wait, so a caller that cancels on newer input logs only the frame
    // that stays current.
    delay(200L)
    val geometry = snapshot.geometry
    log(
        "composer_ime_avoidance page=$page " +
            "root_top=${geometry.rootTopOnScreenPx} visual_root_top=${geometry.visualRootTopOnScreenPx} " +
            "window_height=${geometry.rootHeightPx} ime_top=${geometry.imeTopOnScreenPx} " +
            "occlusion=${geometry.occlusionBottomPx} ime_inset=${geometry.imeBottomInsetPx} " +
            "surface_scale=${geometry.windowSurfaceScale} " +
            "visible_bottom=${geometry.visibleFrameBottomOnScreenPx} " +
            "input_bottom_distance=${snapshot.actualComposerBottomDistanceFromVisibleBottom} " +
            "base_offset=${snapshot.baseImeAvoidanceDp} " +
            "target_lift=${snapshot.effectiveImeAvoidanceDp} " +
            "resolved_offset=${snapshot.resolvedImeAvoidanceDp} layout_driven=true",
    )
}

/**
 * The collector ChatSessionLoader hands collectLatest: each ComposerImeLogFrame the observed state yields is logged for
 * [page] (collectLatest drops a frame still waiting in logImeAvoidance's settle delay when a newer one comes).
 */
internal class ImeAvoidanceLogger(
    private val page: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(frame: Any?) {
        // Any value that is not a ComposerImeLogFrame throws ClassCastException here.
        logImeAvoidance(frame as ComposerImeLogFrame, page)
    }
}
