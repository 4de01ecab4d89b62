/*
 * Groups three JSON shapes: a payload of zh and en string maps, an envelope with a success flag
 * and optional metadata, and metadata made of version, ossUrl and publishTime.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonClass

/**
 * 灵动岛二套配文内容提供器。
 */
class LiveDynamicTextProvider {
    /**
     * Each map defaults to empty when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class DynamicTextPayload(
        val zh: Map<String, String> = emptyMap(),
        val en: Map<String, String> = emptyMap(),
    )

    @JsonClass(generateAdapter = true)
    data class LatestTextEnvelope(
        val success: Boolean,
        val data: LatestTextMetadata?,
    )

    /**
     * Only publishTime may be null.
     */
    @JsonClass(generateAdapter = true)
    data class LatestTextMetadata(
        val version: String,
        val ossUrl: String,
        val publishTime: String?,
    )
}
