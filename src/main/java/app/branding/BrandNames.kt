package app.branding

/**
 * The product names the app shows (device products, clients): written as given, with runs of
 * blank space closed up, so a name reads the same wherever it is shown.
 */
object BrandNames {
    fun format(name: String): String = name.trim().replace(Regex("\\s+"), " ")
}
