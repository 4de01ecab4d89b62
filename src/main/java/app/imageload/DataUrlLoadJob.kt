/*
 * Decodes a data URL's base64 payload and turns the bytes into an ImageSource.
 */
package app.imageload

import android.content.Context
import android.util.Base64

suspend fun loadDataUrl(
    context: Context,
    source: DataUrl,
): ImageSource = loadImageSource(context, Base64.decode(source.base64Payload, Base64.DEFAULT))
