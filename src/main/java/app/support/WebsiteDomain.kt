package app.support

/** The app's website domain that this https URL belongs to, or null when it is outside it (AppUtils.resolveAlnevioDomain). */
fun String.resolveWebsiteDomain(): String? = AppUtils.resolveAlnevioDomain(this)
