package com.alnevio.mobile.data.repositories

import moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactDownloadURLRequest(
    val path: String
)
