package app.session2

/**
 * Outcome of a file upload; [AcceptedUpload] is the one the server accepted.
 */
interface UploadResult
