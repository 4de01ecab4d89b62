package com.alnevio.mobile.app.audit

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class AuditUserInfoResponseJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(AuditUserInfoResponse::class.java)

    @Test
    fun absentOptionalKeysTakeTheirDefaults() {
        val user = adapter.fromJson("""{"id":"u1","name":"Ann","username":"ann","staff_id":"s9","extra":1}""")!!
        assertEquals("s9", user.staffId)
        assertNull(user.email)
        assertNull(user.organizationId)
    }

    @Test
    fun missingRequiredUsernameIsRejected() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"id":"u1","name":"Ann"}""") }
    }
}
