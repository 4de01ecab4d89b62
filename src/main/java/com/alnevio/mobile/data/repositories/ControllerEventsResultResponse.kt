/*
 * Moshi-mapped response body holding the list of controller event results.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ControllerEventsResultResponse(val results: List<ControllerEventsResult>)
