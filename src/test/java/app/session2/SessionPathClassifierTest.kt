package app.session2

import org.junit.Assert.assertEquals
import org.junit.Test

class SessionPathClassifierTest {
    // The anchored events and vm patterns run before the "/sessions/" containment check, which
    // would also match their paths.
    @Test
    fun anchoredPatternsWinOverSessionResource() {
        assertEquals("events", SessionPathClassifier.classifyPath("/api/v1/remote/sessions/s1/events/"))
        assertEquals("vm", SessionPathClassifier.classifyPath("/api/v1/remote/sessions/s1/vm/items/i1/children"))
        assertEquals("session_resource", SessionPathClassifier.classifyPath("/api/v1/remote/sessions/s1/events/e1"))
        assertEquals("sessions", SessionPathClassifier.classifyPath("/api/v1/remote/cloud-sessions"))
        assertEquals("unclassified", SessionPathClassifier.classifyPath("/api/v1/remote/environments"))
    }
}
