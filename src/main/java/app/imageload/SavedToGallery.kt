package app.imageload

/**
 * The image was written to the device gallery, so no fallback is needed.
 */
data object SavedToGallery : StartCallback
