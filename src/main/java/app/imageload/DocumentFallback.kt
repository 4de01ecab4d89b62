/*
 * Declares a start callback that carries an already loaded ImageSource.
 */
package app.imageload

data class DocumentFallback(
    val source: ImageSource,
) : StartCallback
