/*
 * Emits one of three small composable bodies for the automation list, chosen by kind at
 * construction: a load-failure message, an empty-state message, or an invisible tagged Spacer
 * shown while loading. The object is called as a three-argument function whose second argument is
 * the Compose Composer and whose third is the changed flags; the first is ignored. Each branch
 * either skips to the group end or builds its content, picking the cloud or local string from
 * source, and then returns Unit.
 */
package app.automation

import app.diagnostics.LocalizedStrings
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals
import java.util.Locale
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class AutomationLabelRenderer(
    private val source: AutomationSource2,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Throws ClassCastException if p2 is not a Composer or p3 is not a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = LocalizedStrings.getLocalizedString(
                        if (source == AutomationSource2.CLOUD) R.string.automation_load_failed else R.string.automation_local_load_failed,
                        arrayOf<Any>(),
                        composer,
                    )
                    emit(composer) { Text(label) }
                }
                return Unit
            }
            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The mask keeps bits 0x10 and 0x01; changed = 0x10 gives 16 and may skip, while
                // 0x11 gives 17 and always rebuilds the text.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = LocalizedStrings.getLocalizedString(
                        if (source == AutomationSource2.CLOUD) R.string.automation_empty_cloud else R.string.automation_empty_local,
                        arrayOf<Any>(),
                        composer,
                    )
                    // Unlike the failure text, the empty-state text is padded by 16 dp and uses
                    // the theme's secondary text color.
                    emit(composer) { Text(label, Modifier.padding(16.dp), color = getThemeLocals().textSecondary) }
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Lowercasing with Locale.ROOT keeps the tag the same under every device
                    // locale, so CLOUD becomes automation.loading.cloud.
                    val sourceName = source.name.lowercase(Locale.ROOT)
                    val description = "automation.loading.$sourceName"
                    emit(composer) { Spacer(Modifier.testTag(description)) }
                }
                return Unit
            }
        }
    }

    /** Runs [content] with the caller's Composer (a composable function type is a Function2 of the Composer and the changed flags). */
    @Suppress("UNCHECKED_CAST")
    private fun emit(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
