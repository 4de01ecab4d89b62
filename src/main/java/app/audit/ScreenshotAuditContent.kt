/*
 * Pairs an optional encoded screenshot with a default capture description.
 */
package app.audit

data class ScreenshotAuditContent(
    val description: String = "System screen capture callback",
    val image: EncodedScreenshot?,
)
