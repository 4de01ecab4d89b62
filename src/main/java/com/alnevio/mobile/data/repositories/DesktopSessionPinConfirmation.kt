/*
 * Response pairing a request identifier with a control session; both fields are required in JSON.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DesktopSessionPinConfirmation(
    @param:Json(name = "request_id") val requestID: String,
    val session: ControlSessionDTO,
)
