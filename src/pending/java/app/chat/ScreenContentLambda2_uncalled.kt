package app.chat

import androidx.compose.runtime.Composer

// Kind 19 (the device guide's scrolling content) and the companion instance that builds it, which no file reads;
// moved here line for line.
internal object ScreenContentLambda2Uncalled {
        val bottomSheetGuide = ScreenContentLambda2(19)

    fun invoke(index: Int, scope: Any?, comp: Composer, changed: Int): Any? = when (index) {
            19 -> {
                val gg = scope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The device guide content scrolls vertically with remembered scroll state. It
                    // has top padding of 20 and bottom padding of 24 and is tagged for lookup.
                    val ing = PaddingModifiers.padding(ScrollModifiers.scroll(Modifier2.tag(ModifierCompanion, "devices.addGuide"), ScrollModifiers.rememberState(comp), 14), 0.0f, 20, 0.0f, 24, 5)
                    ArtifactComposablesKt.deviceGuide(ing, comp, 0)
                }
            }
        else -> Unit
    }
}
