package app.diagnostics

/**
 * The language chosen in settings; SYSTEM follows the device. tag is the stored code.
 */
enum class LanguageSetting(val tag: String) {
    SYSTEM("system"),
    ENGLISH("en"),
    CHINESE("zh");

    companion object {
        /** The setting stored under code; a missing or unknown code means SYSTEM. */
        @JvmStatic
        fun fromCode(code: String?): LanguageSetting = entries.firstOrNull { it.tag == code } ?: SYSTEM
    }
}
