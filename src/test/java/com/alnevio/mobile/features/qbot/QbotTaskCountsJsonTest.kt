package com.alnevio.mobile.features.qbot

import app.cytalio.TaskFilter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class QbotTaskCountsJsonTest {
    private val adapter = Moshi.Builder().build().adapter(QbotTaskCounts::class.java)

    @Test
    fun offersAllThenFiltersWithTasks() {
        val counts = adapter.fromJson("""{"pending":0,"running":2,"completed":1}""")!!
        assertEquals(listOf(TaskFilter.All, TaskFilter.Running, TaskFilter.Completed), counts.availableFilters)
        assertEquals(TaskFilter.Running, counts.primaryFilter)
    }

    @Test
    fun noOpenTasksOffersNoTabs() {
        val counts = adapter.fromJson("""{"completed":4}""")!!
        assertEquals(emptyList<TaskFilter>(), counts.availableFilters)
        assertEquals(TaskFilter.All, counts.primaryFilter)
    }
}
