package app.imageload

/** How an image download ended: saved to the gallery, or a way to show it instead (a browser or a document). */
interface StartCallback
