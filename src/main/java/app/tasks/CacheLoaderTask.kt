package app.tasks

import okhttp3.Call
import okhttp3.Response

// ForwardingCallback kind 0's task (a call cancelled after its response came); written
// from its caller and comment ("release the response off the calling thread").
/** Closes the [response] of the cancelled [call]. */
class CacheLoaderTask(private val call: Call, private val response: Response) : Runnable {
    override fun run() {
        response.close()
    }
}
