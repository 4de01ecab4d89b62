/*
 * Holds the image models to preview and the index of the one shown first.
 */
package app.ui

data class ImagePreviewState(
    val imageModels: List<Any>,
    val initialIndex: Int
)
