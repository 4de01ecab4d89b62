package app.network

import com.alnevio.mobile.data.repositories.ControlProjectSummaryDTO
import com.alnevio.mobile.data.repositories.ControlProjectsResponse
import com.alnevio.mobile.data.repositories.ControlProjectsResponseJsonAdapter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiJsonAdaptersTest {
    @Test
    fun badProjectIsSkippedAndTheOthersKept() {
        val adapter = ControlProjectsResponseJsonAdapter(Moshi.Builder().add(ApiJsonAdapters()).build())

        val page = adapter.fromJson(
            """{"data":[{"project_name":"alpha","session_count":2},{"project_name":"beta"},""" +
                """{"project_name":"gamma","session_count":"many"},{"project_name":"delta","session_count":0}],"has_more":true}"""
        )

        assertEquals(
            ControlProjectsResponse(listOf(ControlProjectSummaryDTO("alpha", 2), ControlProjectSummaryDTO("delta", 0)), true),
            page
        )
    }
}
