package app.cytalio

/**
 * An image page shown by URL. Compared by identity: a close for an earlier page of the same URL
 * does not clear the one shown now.
 */
class ImageUrl(val url: String)
