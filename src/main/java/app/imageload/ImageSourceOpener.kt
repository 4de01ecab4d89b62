/*
 * Opens a URI through the content resolver, and throws IllegalStateException when that returns
 * null.
 */
package app.imageload

import android.content.Context
import android.net.Uri
import java.io.InputStream

internal fun openImageSource(context: Context, uri: Uri): InputStream =
    checkNotNull(context.contentResolver.openInputStream(uri))
