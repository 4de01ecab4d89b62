/*
 * When a registered remote callback's process dies, this drops that client's entry from the
 * service's client-name map, using the registration cookie as the key.
 */
@file:OptIn(androidx.room.ExperimentalRoomApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data.room

import android.os.RemoteCallbackList
import androidx.room.IMultiInstanceInvalidationCallback
import androidx.room.MultiInstanceInvalidationService

class InvalidationCallbackList(
    private val service: MultiInstanceInvalidationService
) : RemoteCallbackList<IMultiInstanceInvalidationCallback>() {

    // The cookie is the client id the callback was registered with
    override fun onCallbackDied(callback: IMultiInstanceInvalidationCallback, cookie: Any) {
        // The cast throws if a callback was registered with a cookie that is not an Int.
        val clientId = cookie as Int
        service.clientNames.remove(clientId)
    }
}
