package app.ui

import android.content.Context
import android.net.Uri
import app.imageload.MediaStoreInserter
import app.imageload.loadImageSource
import kotlinx.coroutines.CoroutineScope

/** Saves the image at [saveUri] to the device's pictures and returns the saved entry (ImageSaveJob runs it on IO). */
class ImageSaveCoroutine(
    private val context: Context,
    private val saveUri: Uri,
) : suspend (CoroutineScope) -> Uri {
    override suspend fun invoke(scope: CoroutineScope): Uri =
        MediaStoreInserter(context, loadImageSource(context, saveUri)).insert()
}
