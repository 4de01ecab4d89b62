package app.settings

import com.alnevio.mobile.features.settings.QuotaBlock
import org.junit.Assert.assertEquals
import org.junit.Test

class QuotaUtilsTest {
    @Test
    fun aWholePercentShowsAsItselfAndAnyUseShowsAtLeastOne() {
        assertEquals(7, buildQuotaSummary(QuotaBlock(used = 7.0), "Credits", "credits", 100.0).displayPercentage)
        assertEquals(1, buildQuotaSummary(QuotaBlock(used = 1.0), "Credits", "credits", 300.0).displayPercentage)
    }
}
