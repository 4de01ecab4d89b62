/*
 * Composable-lambda body that shows the localized invitation page title as Text, or skips its
 * group when the changed flags allow. The two shared instances differ only in kind, and both kinds
 * run the same steps.
 */
package app.benefits

import androidx.compose.runtime.Composer
import app.diagnostics.LocalizedStrings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function3 as ApprovalSubmitFunction

class TextButtonContent2(private val kind: Int) : ApprovalSubmitFunction<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as Composer
        val flags = (changed as Number).toInt()
        when (kind) {
            0 -> {
                // Masked with 0x11, the flags equal 16 only when the 0x10 bit is set and the low
                // bit is clear. Only then may a skipping composer skip. For example, 16 gives 16
                // and may skip, while 17 and 0 always compose.
                val mustCompose = (flags and 0x11) != 16
                if (mustCompose || !composer.skipping) {
                    emit(composer) { Text(LocalizedStrings.getLocalizedString(R.string.benefits_invitation_page_title)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Same rule and same title as kind 0.
                val mustCompose = (flags and 0x11) != 16
                if (mustCompose || !composer.skipping) {
                    emit(composer) { Text(LocalizedStrings.getLocalizedString(R.string.benefits_invitation_page_title)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    /** Runs [content] with the caller's Composer (a composable function type is a Function2 of the Composer and the changed flags). */
    @Suppress("UNCHECKED_CAST")
    private fun emit(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    companion object {
        @JvmField
        val Content = TextButtonContent2(0)
        @JvmField
        val PreviewContent = TextButtonContent2(1)
    }
}
