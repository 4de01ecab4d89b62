package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class QbotScheduleJsonTest {
    private val adapter = Moshi.Builder().build().adapter(QbotSchedule::class.java)

    @Test
    fun keepsTriggerPolicyThroughRoundTrip() {
        val schedule = adapter.fromJson(
            """{"id":"s1","name":"Daily","status":"active","trigger_policy":{"kind":"cron","cron":"0 9 * * *"}}"""
        )!!
        assertEquals(mapOf("kind" to "cron", "cron" to "0 9 * * *"), schedule.triggerPolicy!!.fields)
        assertEquals(schedule, adapter.fromJson(adapter.toJson(schedule)))
    }
}
