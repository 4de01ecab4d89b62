package app.benefits

import androidx.compose.runtime.Composer
import app.diagnostics.LocalizedStrings

class TextButtonContent2(private val kind: Int) : ApprovalSubmitFunction {
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as Composer
        val flags = (changed as Number).toInt()
        when (kind) {
            0 -> {
                // Masking 0x11 and comparing with 16 means composition may be skipped only if the
                // composer is also skipping.
                val mustCompose = (flags and 0x11) != 16
                if (mustCompose || !composer.skipping) {
                    // Both kinds render the same localized invitation page title.
                    TextComposable.text(
                        LocalizedStrings.getLocalizedString(R.string.benefits_invitation_page_title, arrayOf(), composer),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070,
                    )
                } else {
                    // Required when skipping so the composer's group structure stays balanced.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val mustCompose = (flags and 0x11) != 16
                if (mustCompose || !composer.skipping) {
                    TextComposable.text(
                        LocalizedStrings.getLocalizedString(R.string.benefits_invitation_page_title, arrayOf(), composer),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    companion object {
        /**
         * Content uses kind 0 and PreviewContent kind 1; their output is the same.
         */
        val Content = TextButtonContent2(0)
        val PreviewContent = TextButtonContent2(1)
    }
}
