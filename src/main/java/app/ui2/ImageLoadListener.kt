package app.ui2

/** Told how an artwork image load ended (the settings drawer's benefits artwork, the home guidance artwork). */
interface ImageLoadListener {
    fun onSuccess()

    fun onError(error: LoadError)
}

/** A failed image load; [cause] may be null. */
class LoadError(@JvmField val cause: Throwable?)
