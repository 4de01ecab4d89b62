package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonClass

/**
 * Answer of a voice conversation binding lookup; a missing "binding" key reads as null.
 */
@JsonClass(generateAdapter = true)
data class VoiceConversationBindingLookupDTO(
    val binding: VoiceConversationBindingDTO? = null,
)
