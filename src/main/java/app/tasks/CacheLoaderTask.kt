package app.tasks

import okhttp3.Call
import okhttp3.Response

/**
 * Chat K (session 44): app.session2.ForwardingCallback kind 0's release of a cancelled call's response, run on the IO
 * dispatcher: the response (and its body) is closed.
 */
class CacheLoaderTask(private val call: Call, private val response: Response) : Runnable {
    override fun run() {
        response.close()
    }
}
