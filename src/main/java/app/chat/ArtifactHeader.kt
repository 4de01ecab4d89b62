@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.TopBar
import app.ui.drawGlyph
import app.ui.getThemeLocals

// ---- The artifact viewer's header, as DualModeAction's kind 1 restarts it ----

/**
 * An artifact viewer's top bar: [title] with the back control ([onBack]), then the download ([onDownload], shown
 * with [canDownload]) and share ([onShare], shown with [canShare]) buttons; a spinner stands in for them while
 * [busy]. (Guess from the restart lambda's shape: no body anywhere.)
 */
@Composable
fun ArtifactHeader(
    title: String,
    onBack: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    canDownload: Boolean,
    canShare: Boolean,
    busy: Boolean,
) {
    val colors = getThemeLocals()
    TopBar(title, onBack, actions = {
        if (busy) {
            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            if (canDownload) {
                IconButton(onClick = onDownload) { drawGlyph(IconGlyph.DownloadTrayLine, 20.sp, colors.textPrimary) }
            }
            if (canShare) {
                IconButton(onClick = onShare) { drawGlyph(IconGlyph.Share2Line, 20.sp, colors.textPrimary) }
            }
        }
    })
}

// ---- The dismiss check ResetStateAction runs after closing the sheet or the prompt ----

/**
 * Once [holder] shows neither its sheet (valueState) nor its prompt (flagState), a request [token] still pending in
 * [pending] is ended and its [result] dropped; a newer request stays. (Guess from PickerState's dismissIfPending.)
 */
fun dismissIfPending(
    holder: ActiveFlagHolder,
    token: Any?,
    pending: androidx.compose.runtime.MutableState<Any?>,
    result: androidx.compose.runtime.MutableState<Any?>,
) {
    if (holder.valueState.value != null || holder.flagState.value == true) return
    if (token != null && pending.value == token) {
        pending.value = null
        result.value = null
    }
}
