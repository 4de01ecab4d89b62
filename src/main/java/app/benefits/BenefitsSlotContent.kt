/*
 * Draws one of four slot bodies picked by kind, reading the shared MutableState and casting its
 * value to the type that kind expects. Kind 0 shows the invite button label, and kind 1 shows a
 * connection error card while the flag is true. Kind 2 wraps a text field in a bordered box with a
 * placeholder, and any other kind opens an image pager when a preview is set.
 */
package app.benefits

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.SheetActions
import app.ui.ImagePreviewState
import app.ui.ImageViewer as ImageViewerKt

/**
 * The state's value must match kind: ChannelUiState for 0, Boolean for 1, TextFieldValue for 2 and
 * a nullable ImagePreviewState otherwise; any other type fails the cast with ClassCastException
 * during composition.
 */
internal class BenefitsSlotContent(
    private val state: MutableState<*>,
    private val kind: Int
) {
    // scope is the slot's receiver scope, or the inner text field for kind 2
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val validation = (state.value as ChannelUiState).validation
                // While validation is CHECKING the label switches to the saving text; every other
                // validation value shows the redeem text.
                Text(text = stringResource(
                    if (validation == InviteCodeState.CHECKING) R.string.invite_saving_label else R.string.invite_redeem_btn
                ), fontSize = 16.sp)
            }
            1 -> {
                val visible = state.value as Boolean
                if (visible) {
                    ErrorMessageCard(stringResource(R.string.connection_error), modifier = Modifier.testTag("webView.loading"))
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = scope as @Composable () -> Unit
                val formState = state.value as TextFieldValue
                val colorScheme = MaterialTheme.colorScheme
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .background(colorScheme.surface, RoundedCornerShape(8.dp))
                        .border(1.dp, colorScheme.outlineVariant, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 11.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder appears only for empty text; innerTextField is drawn after
                    // it in the same top-start box, so both start at the padded origin and typed
                    // text draws over the placeholder's spot.
                    if (formState.text.length == 0) {
                        Text(
                            text = stringResource(R.string.promo_placeholder),
                            color = colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    innerTextField()
                }
            }
            else -> {
                val preview = state.value as ImagePreviewState?
                if (preview != null) {
                    val list = preview.imageModels
                    val startIdx = preview.initialIndex
                    // remember keeps one SheetActions instance across recompositions; the pager's
                    // dismiss lambda invokes it.
                    val onDismiss = remember { SheetActions(state, 21) }
                    ImageViewerKt.showImagePager(list, startIdx) { onDismiss() }
                }
            }
        }
    }
}
