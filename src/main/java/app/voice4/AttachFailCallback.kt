package app.voice4

/** A voice overlay's owner that ends its session when the overlay's view cannot be attached. */
interface AttachFailCallback
