/*
 * A request id paired with an upload status, compared and hashed by both fields, so identical
 * states are equal.
 */
package app.feedback3

class UploadProgress(val requestId: String, val status: UploadStatus) {
    override fun equals(other: Any?) = other is UploadProgress && requestId == other.requestId && status == other.status
    override fun hashCode() = 31 * requestId.hashCode() + status.hashCode()
    override fun toString() = "Progress(requestId=$requestId, status=$status)"
}
