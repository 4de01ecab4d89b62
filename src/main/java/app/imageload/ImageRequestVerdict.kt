package app.imageload

/**
 * The check of one image download request: [Accept] with where to fetch the image, or [Reject]
 * with the reason it was refused.
 */
sealed interface ImageRequestVerdict
