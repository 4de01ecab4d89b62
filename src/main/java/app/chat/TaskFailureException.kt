/*
 * Exception carrying an ImageError, with the error's name as its message.
 */
package app.chat

import app.chat.ui.ImageError

class TaskFailureException(val reason: ImageError) : Exception(reason.name)
