package app.imageload

/** A way to show an image that could not be saved: a browser or a document. */
interface StartCallback
