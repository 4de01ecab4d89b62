package app.feedback

/**
 * What ErrorResponseLogger tells of a failed response's body without its text: the error code found
 * (or "absent"/"other"), the field it came from, and the body's format.
 */
class CaptchaChromeClient(
    @JvmField val errorCode: String,
    @JvmField val errorField: String,
    @JvmField val bodyFormat: String,
)
