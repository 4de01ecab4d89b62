package app.navigation

/** The [DeepLinkRule]s a URI must match for the [Router] to open it; none means every URI is refused. */
class DeepLinkRules(val rules: List<DeepLinkRule>)
