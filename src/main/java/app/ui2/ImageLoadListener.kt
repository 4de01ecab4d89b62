package app.ui2

/** Told how an artwork image load ended (the settings drawer's benefits artwork, the home guidance artwork). */
interface ImageLoadListener {
    fun onSuccess()

    fun onError(error: LoadError)
}

/** A failed image load; [cause] may be null. */
class LoadError(@JvmField val cause: Throwable?)

/** This listener as coil's request listener: a success calls [ImageLoadListener.onSuccess], an error hands its cause on. */
fun ImageLoadListener.asRequestListener(): coil.request.ImageRequest.Listener = object : coil.request.ImageRequest.Listener {
    override fun onSuccess(request: coil.request.ImageRequest, result: coil.request.SuccessResult) = this@asRequestListener.onSuccess()

    override fun onError(request: coil.request.ImageRequest, result: coil.request.ErrorResult) =
        this@asRequestListener.onError(LoadError(result.throwable))
}
