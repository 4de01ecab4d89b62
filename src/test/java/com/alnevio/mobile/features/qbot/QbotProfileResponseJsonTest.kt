package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class QbotProfileResponseJsonTest {
    private val adapter = Moshi.Builder().build().adapter(QbotProfileResponse::class.java)

    @Test
    fun readsProfileAndDefaultsMissingKeys() {
        val profile = adapter.fromJson(
            """{"bot_id":"b1","display_name":"Helper","version":3,"unread_count":2,
               "avatars":[{"avatar_id":"a1","avatar_url":"https://x/a1.png"}],"extra":1}"""
        )!!
        assertEquals(
            QbotProfileResponse(
                botId = "b1", displayName = "Helper", version = 3L, unreadCount = 2L,
                avatars = listOf(QbotAvatar(id = "a1", url = "https://x/a1.png")),
            ),
            profile,
        )
        assertEquals(profile, adapter.fromJson(adapter.toJson(profile)))
    }

    @Test(expected = JsonDataException::class)
    fun rejectsNullDisplayName() {
        adapter.fromJson("""{"bot_id":"b1","display_name":null}""")
    }
}
