/*
 * Logs the overseas login layout measurements once both the form and footer heights are known. The
 * line holds the viewport in dp, the form and footer heights in px, and the hero scene height in
 * dp.
 */
package app.auth2

import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableIntState

/**
 * 海外版登录布局的测量日志。
 *
 * 表单与底部区域都已测量出高度时才输出。
 */
internal class OverseasLoginLayoutLogEffect(
    private val debug: Boolean,
    private val viewportDp: Float,
    private val heroLayout: OverseasLoginHeroLayout,
    private val formMeasure: MutableIntState,
    private val footerMeasure: MutableIntState,
) {
    fun run() {
        // When debug is true, nothing is logged.
        if (debug) {
            return
        }
        val sectionSpacing = LoginScreen.SectionSpacing
        // A height of zero or less means that area has not been measured yet.
        if (formMeasure.intValue <= 0 || footerMeasure.intValue <= 0) {
            return
        }
        AppLogger.delegate.log(
            "Alnevio.Auth",
            "Overseas Login layout viewport_dp=$viewportDp" +
                " form_px=${formMeasure.intValue}" +
                " footer_px=${footerMeasure.intValue}" +
                " hero_dp=${heroLayout.sceneHeightDp}",
            null,
        )
    }
}
