package app.diagnostics

/** The app's appearance setting; SYSTEM follows the device. value is the stored code. */
enum class ThemeMode(val value: String) {
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    companion object {
        /** The mode stored under value; a missing or unknown value means SYSTEM. */
        @JvmStatic
        fun fromValue(value: String?): ThemeMode = entries.firstOrNull { it.value == value } ?: SYSTEM
    }
}
