package app.chat

// What ItemContentLambda's page rows (`pagedItemContent`) take. Its row description
// is "artifact.pdf_page_description" (title, page number, page count), so the paged items are an open PDF's pages,
// each drawn as FileImage's BitmapImage draws one.

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.ui.AppTheme as ThemeLocals

/** The pages of an open PDF [document]; [total] is its page count. */
class PagedItems(val document: PdfDocument) {
    val total: Int get() = document.pageCount
}

/**
 * Page [index] of [items] rendered at the row's width, outlined in the accent colour when it is the [selectedIndex]
 * page; [description] is read out for it.
 */
@Composable
fun PagedItemRow(items: PagedItems, index: Int, selectedIndex: Int, description: String) {
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        val width = constraints.maxWidth
        val result by produceState<Result<Bitmap>?>(null, items.document, index, width) {
            value = runCatching { items.document.renderPageBitmap(index, width) }
        }
        val image: Bitmap? = result?.getOrNull()
        // The page's bitmap is recycled once another replaces it or the row leaves.
        DisposableEffect(image) {
            onDispose { image?.recycle() }
        }
        val outline = if (index == selectedIndex) ThemeLocals.colors.accent else Color.Transparent
        Box(
            Modifier
                .fillMaxWidth()
                .border(2.dp, outline, RectangleShape)
                .background(Color.White, RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            when {
                result == null -> Box(Modifier.fillMaxWidth().height(FullCircleDegrees), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                image == null -> Text(LocalizedStrings.stringResource(2131886176), color = ThemeLocals.colors.secondaryText)
                else -> Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
