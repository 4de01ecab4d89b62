/*
 * Maps a file name or path to a lowercase language tag, or to null for plain-text or unrecognized
 * names. It checks Dockerfile patterns first, then exact known names, then the .env prefix, then
 * the extension.
 */
package app.chat

object FileLanguageDetector {
    val textExtensions = setOf(
        "txt", "text", "md", "markdown", "mdown", "mdx", "mkdn", "rst", "adoc", "asciidoc", "asc",
        "log", "csv", "tsv", "lock",
    )
    val fileNameLanguages = mapOf(
        "makefile" to "makefile",
        "gnumakefile" to "makefile",
        "cmakelists.txt" to "cmake",
        "gemfile" to "ruby",
        "rakefile" to "ruby",
        "podfile" to "ruby",
        "brewfile" to "ruby",
        "vagrantfile" to "ruby",
    )

    fun detectLanguage(fileName: String?): String? {
        // The query after '?' is dropped and the last segment after either slash is kept, so
        // "src/App.KT?raw=1" becomes "app.kt"; blank input returns null.
        val normalizedName = fileName
            ?.trim()
            ?.substringBefore('?')
            ?.substringAfterLast('/')
            ?.substringAfterLast('\\')
            ?.takeIf { it.isNotEmpty() }
            ?.lowercase()
            ?: return null
        if (
            normalizedName == "dockerfile" ||
            normalizedName.startsWith("dockerfile.") ||
            normalizedName.endsWith(".dockerfile")
        ) {
            return "dockerfile"
        }
        fileNameLanguages[normalizedName]?.let { return it }
        if (normalizedName.startsWith(".env")) return "env"
        val extension = normalizedName.substringAfterLast('.', missingDelimiterValue = "")
        if (extension.isEmpty() || extension == normalizedName) return null
        if (textExtensions.contains(extension)) return null
        // Otherwise the raw extension is the tag, so "app.kt" gives "kt" and ".gitignore" gives
        // "gitignore".
        return extension
    }
}
