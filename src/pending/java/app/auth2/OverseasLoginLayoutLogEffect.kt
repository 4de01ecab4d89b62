package app.auth2

import app.diagnostics.AppLogger

/**
 * 海外版登录布局的测量日志。
 *
 * 表单与底部区域都已测量出高度时才输出。
 */
internal class OverseasLoginLayoutLogEffect(
    private val debug: Boolean,
    private val viewportDp: Float,
    private val heroLayout: OverseasLoginHeroLayout,
    private val formMeasure: O0.g0_2,
    private val footerMeasure: O0.g0_2,
) {
    fun run() {
        // Logging is skipped when debug is true.
        if (debug) {
            return
        }
        val sectionSpacing = LoginScreen.SectionSpacing
        // A height of 0 or less means that section has not been measured yet; logging waits until
        // both have a positive height.
        if (formMeasure.f() <= 0 || footerMeasure.f() <= 0) {
            return
        }
        AppLogger.delegate.log(
            "Alnevio.Auth",
            "Overseas Login layout viewport_dp=$viewportDp" +
                " form_px=${formMeasure.f()}" +
                " footer_px=${footerMeasure.f()}" +
                " hero_dp=${heroLayout.sceneHeightDp}",
            null,
        )
    }
}
