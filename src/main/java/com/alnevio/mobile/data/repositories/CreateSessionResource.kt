/*
 * Resource to mount when creating a session. type, fileId and mountPath are all required, non-null
 * strings.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateSessionResource(val type: String, @param:Json(name = "file_id") val fileId: String, @param:Json(name = "mount_path") val mountPath: String)
