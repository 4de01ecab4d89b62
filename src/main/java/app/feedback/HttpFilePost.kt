/*
 * Holds a file to upload with its filename and media type.
 */
package app.feedback

import java.io.File

data class HttpFilePost(
  val file: File,
  val filename: String,
  val mediaType: String,
)
