package app.data

/**
 * The uploader binding of the graph (FactoryProvider key 179) in this build: the key fetches the
 * HTTP client, the session and Moshi but hands none of them on, so nothing is uploaded. No file
 * reads a member of it yet.
 */
class DisabledUploader
