package app.cytalio

/**
 * Loaded qbot images kept by key (ComposeUiCallback kind 2: an image loaded from a url is kept under the caller's key
 * as well, so a later lookup by that key hits). Written from that call; what the image is, the loader decides.
 */
class QbotImageCache {
    private val images = HashMap<String, CachedImage>()

    /** The image kept under [key] (a url or a caller's key), if any. */
    fun cached(key: String): Any? = synchronized(images) { images[key]?.image }

    /** Keeps [image] under [key] (its caller found it under its source url already). */
    @Suppress("UNUSED_PARAMETER")
    fun store(key: String, url: String, image: CachedImage) {
        synchronized(images) { images[key] = image }
    }
}

/** One kept image; [placeholder] marks a stand-in shown until the real image loads (guess). */
class CachedImage(val image: Any, val placeholder: Boolean)
