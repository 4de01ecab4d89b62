package app.chat

import app.model.Approval
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.PermissionDecision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RecommendedLabelsTest {
    @Test
    fun recommendedMarkerIsStrippedAndTheSingleCancelIsSplitOut() {
        assertEquals("Allow", RecommendedLabels.cleanLabel("Allow (recommended)"))
        assertEquals("Deny", RecommendedLabels.cleanLabel("Deny （Recommended）"))
        // Nothing left once the marker goes: null, as for blank input.
        assertNull(RecommendedLabels.cleanLabel(" (推荐) "))
        // No options: the defaults, whose only rejecting one is cancel.
        val approval = Approval("a1", "r1", "Run command", null, ApprovalStatus.PENDING, ApprovalKind.GENERIC)
        val presentation = RecommendedLabels.splitRecommended(approval)
        assertEquals(PermissionDecision.CancelDecision, presentation.rejectionOption)
        assertEquals(
            listOf(PermissionDecision.ProceedOnceDecision, PermissionDecision.ProceedAlwaysDecision),
            presentation.regularOptions,
        )
    }
}
