package app.model

import java.io.IOException
import java.io.InputStream

/**
 * Source of an upload's bytes: each call opens a fresh stream (app.cache.CameraTask opens the selected file's content URI).
 */
interface InputStreamProvider {
    @Throws(IOException::class)
    fun openStream(): InputStream
}
