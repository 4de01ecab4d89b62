package app.graphics

/** An artifact image page's thumbnail (PreviewController), as Compose draws it. */
typealias PreviewBitmap = androidx.compose.ui.graphics.ImageBitmap
