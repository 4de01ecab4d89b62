package app.chat

import androidx.compose.runtime.Composer

// Kind 9 (a width-scaled sized content; its instance is handed only to a theme token no file reads);
// moved here line for line. Kind 19 (the device guide) is back in the class.
internal object ScreenContentLambda2Uncalled {

    fun invoke(index: Int, scope: Any?, comp: Composer, changed: Int): Any? = when (index) {
            9 -> {
                val gg = scope as BoxWithConstraintsScope
                // Marks the scope as changed when the caller did not already report its state
                if (((if ((changed and 0x6) == 0) changed or (if (comp.changed(gg)) 4 else 2) else changed) and 0x13) == 0x12 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The height scales with the available width at 6.5 percent. For example, a
                    // 400 dp width gives 26 dp.
                    val h1 = gg.maxWidth.value * 0.065f
                    // The height is clamped to 0 through 46 dp. For example, 800 dp width gives 52
                    // dp, which is capped to 46 dp, so wide layouts stop growing.
                    val h2 = (QbotHelpers.coerceIn(Dp(h1), Dp(0f), Dp(46f)) as Dp).value
                    val bodyStrategy = ThemeTokens.content
                    UiConstants.sizedContent(null, 16, h2, comp, 0xc30)
                }
            }
        else -> Unit
    }
}
