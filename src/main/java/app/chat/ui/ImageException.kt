/*
 * Exception carrying an image error, with that error's name as message.
 */
package app.chat.ui

internal class ImageException(val reason: ImageError) : Exception(reason.name)
