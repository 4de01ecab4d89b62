package app.chat

/** The chat's shared defaults that its Java frames read (ChatDefaults.SHARED). */
object ChatDefaults {
    /** The chat's shared whitespace pattern (a run of blanks), the one its text handling splits and trims on. */
    @JvmField
    val SHARED: Regex = whitespaceRegex
}
