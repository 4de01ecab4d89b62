package app.diagnostics

import org.junit.Assert.assertEquals
import org.junit.Test

class BrandNameRewriterTest {
    @Test
    fun cnSuffixIsDroppedExceptUnderSkippedKeys() {
        assertEquals("Acme and AcmeWork", BrandNameRewriter.rewriteBrandName(0, "Acme CN and AcmeWork CN", "home.title"))
        assertEquals("Acme CN", BrandNameRewriter.rewriteBrandName(0, "Acme CN", "auth.agree_prefix"))
        // Mask bit 2 drops the key, so the skip list no longer applies.
        assertEquals("Acme", BrandNameRewriter.rewriteBrandName(2, "Acme CN", "auth.agree_prefix"))
    }
}
