// The attachment panel's sizes LayoutMeasureablePolicy reads; no file holds them (values are
// placeholders: the slide a collapsed panel starts from and the least height an expanded one takes).
package attachments

import androidx.compose.ui.unit.dp

object AttachmentDimens {
    val SlideOffset = 16.dp
    val MinHeight = 48.dp
}
