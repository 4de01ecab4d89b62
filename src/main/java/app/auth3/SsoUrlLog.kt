package app.auth3

import app.privacy.redactUrl

/** A page address as the SSO web view logs it: redacted, empty when there is none. */
internal fun formatUrlForLog(url: String?): String = if (url == null) "" else redactUrl(url)
