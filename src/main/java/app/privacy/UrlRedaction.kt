package app.privacy

import app.diagnostics.redact

/** A URL as the diagnostic log may show it: tokens, codes, state and other sensitive parameters redacted. */
fun redactUrl(url: String): String = redact(url)
