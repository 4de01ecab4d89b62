/*
 * Request carrying a mobile device ID and a push token ID, tagged with MarkerInterface; toString
 * prints both fields.
 */
package app.session2

import app.startup2.TextUtils2

data class DeleteRemoteRequest(
    val mobileDeviceId: String,
    val pushTokenId: String,
) : MarkerInterface {
    override fun toString(): String = TextUtils2.concatFive("DeleteRemote(mobileDeviceId=", mobileDeviceId, ", pushTokenId=", pushTokenId, ")")
}
