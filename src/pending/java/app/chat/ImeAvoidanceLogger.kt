package app.chat
import bq.log

import kotlinx.coroutines.delay

private suspend fun logImeAvoidance(
    snapshot: ComposerImeAvoidanceSnapshot,
    page: String,
) {
    // Logs only while the IME is visible and the composer bottom is not below the visible frame
    // bottom.
    if (!snapshot.geometry.isImeVisible || snapshot.actualComposerBottomDistanceFromVisibleBottom < 0) return
    // Waits for the layout to settle, so the geometry logged matches the settled frame.
    delay(200L)
    val geometry = snapshot.geometry
    // The snapshot was taken before the delay, so these values can lag what is on screen now.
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
