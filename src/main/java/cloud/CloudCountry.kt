package cloud

import java.util.Locale

/** The market the user is in, as an ISO country code from the device's locale; null where the locale names none. */
fun resolveCloudCountry(): String? = Locale.getDefault().country.ifEmpty { null }
