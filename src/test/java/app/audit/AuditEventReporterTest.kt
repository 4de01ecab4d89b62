package app.audit

import app.telemetry.EventTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuditEventReporterTest {
    private val policy = OrganizationAuditPolicy(organizationId = "org", account = "a@x", staffId = "s1", userId = "u1", auditEnabled = true)
    private val events = mutableListOf<Pair<String, Map<String, *>>>()
    private val reporter = AuditEventReporter(
        object : AuditPolicyRepository {
            override fun getCurrentPolicy() = policy
        },
        VisitTracker(),
        object : EventTracker {
            override fun track(event: String, properties: Map<String, *>) {
                events += event to properties
            }

            override fun trackWithSource(event: String, source: String, properties: Map<String, *>) = Unit
        },
    )

    @Test
    fun downloadByThePolicyUserIsTrackedWithItsFileRepeatedAndOtherAccountsAreDropped() {
        reporter.reportFileOperation(ShareAction.Share, "someone-else", "bot", AuditArtifact("r1", "a.pdf", 10L))
        reporter.reportFileOperation(ShareAction.Download, "u1", "bot", AuditArtifact("r1", "  a.pdf ", -1L))

        assertEquals(1, events.size)
        val (name, fields) = events.single()
        assertEquals("mobile_app_file_download", name)
        assertEquals("File download", fields["audit_event_name"])
        assertEquals("mobile_app_file_download", fields["collection_event"])
        assertEquals("a.pdf", fields["downloaded_file_name"])
        assertEquals(null, fields["file_size"])
        assertEquals("qbot", fields["biz_type"])
        assertEquals("r1", fields["artifact_id"])
    }
}
