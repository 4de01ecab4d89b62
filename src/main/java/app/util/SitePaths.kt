package app.util

/** Paths of the files a published site is made of, the pages its preview links point at. */
object SitePaths {
    private val SITE_EXTENSIONS = setOf("html", "htm")

    /** Whether [path] names a page of a site: an .html or .htm file (a trailing query or fragment is ignored). */
    fun isSitePath(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val name = path.substringBefore('?').substringBefore('#').substringAfterLast('/')
        return name.substringAfterLast('.', "").lowercase() in SITE_EXTENSIONS
    }
}
