package app.chat.ui

/**
 * How a device credential check (the screen lock the device asks for before remote control is
 * allowed) ended: verified, no credential set up on the device, cancelled by the user, failed, or
 * not available on this device.
 */
enum class VerificationResult {
    Verified,
    NotConfigured,
    Cancelled,
    Failed,
    Unavailable,
}
