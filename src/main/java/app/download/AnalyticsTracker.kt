package app.download

import android.content.Context
import android.os.Build
import app.imageload.BrowserFallback
import app.imageload.DataUrl
import app.imageload.DocumentFallback
import app.imageload.MediaStoreInserter
import app.imageload.PlanFetchState
import app.imageload.RemoteUrl
import app.imageload.SavedToGallery
import app.imageload.StartCallback
import app.imageload.loadDataUrl
import app.imageload.saveImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs an accepted image download for the web view.
 */
object AnalyticsTracker {
    /**
     * From API 29 the image goes straight into the gallery. Older releases hand a remote image to
     * the browser and turn inline data into a document for the create-document picker.
     */
    suspend fun downloadImage(context: Context, source: PlanFetchState): StartCallback {
        val galleryWrite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        if (source is DataUrl) {
            val image = loadDataUrl(context, source)
            if (!galleryWrite) return DocumentFallback(image)
            withContext(Dispatchers.IO) { MediaStoreInserter(context, image).insert() }
            return SavedToGallery
        }
        val url = (source as RemoteUrl).url
        if (!galleryWrite) return BrowserFallback(url)
        saveImage(context, url)
        return SavedToGallery
    }
}
