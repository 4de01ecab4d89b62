/*
 * Holds raw image bytes with a name and MIME type.
 */
package app.feedback

data class ImageData(val data: ByteArray,val name: String,val mimeType: String)
