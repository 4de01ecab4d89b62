package app.chat

import android.graphics.Bitmap

/** A delivered image's bitmap as BitmapLoader3 shows it: [Loading], [Empty] (nothing to show), or a LoadedBitmap. */
object BitmapState {
    data object Loading : Renderable

    data object Empty : Renderable
}

/** The decoded images of delivered artifacts, by cache key: the thumbnails' own memory cache. */
object ImageCache {
    fun get(key: String): Bitmap? = thumbnailCache.get(key)

    fun put(key: String, bitmap: Bitmap) = thumbnailCache.put(key, bitmap)
}
