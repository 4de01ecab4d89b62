/*
 * Fetches an item's display text at one position through an account and writes it into a
 * produce-state scope as a list of zero or one strings. Nothing runs when the attachment is
 * absent, not ready or has no account. The result is dropped if the holder stops showing that same
 * account or the account gate fails.
 */
package app.cytalio

import androidx.compose.runtime.ProduceStateScope
import com.alnevio.mobile.features.qbot.QbotItem
import java.util.concurrent.CancellationException
import app.diagnostics.AppLogger

class AttachmentResolver(
    private val hasAttachment: Boolean,
    private val isAttachmentReady: Boolean,
    private val resolver: Account?,
    private val item: QbotItem?,
    private val position: Int,
    private val stateHolder: StateHolder2?,
) {
    suspend fun resolve(stateRef: ProduceStateScope<List<String>>) {
        if (!hasAttachment || !isAttachmentReady || resolver == null) return
        val currentItem = item ?: return

        val resolvedText: String? = try {
            resolver.getEventDisplayContent(currentItem, position)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.debugCache("qbot_attachment event=resolve_failed category=${e.javaClass.simpleName}")
            null
        }

        // Drop the result when another account became active or the holder is no longer shown.
        if (stateHolder == null ||
            stateHolder.value.value !== resolver ||
            !(stateHolder.flag.value as Boolean)
        ) {
            return
        }

        // When the gate returns false, the state keeps its previous value.
        if (resolver.checkAccountGate()) {
            stateRef.value = listOfNotNull(resolvedText)
        }
    }
}
