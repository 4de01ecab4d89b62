package app.transcript

/**
 * Formats a transcript's messages under [config]. app.voice4.CaptionMerger.mergeCaptions builds one with
 * [FormatterConfig.DEFAULT] and hands it to its transform with the messages; no caller reads more of it.
 */
class TranscriptFormatter(val config: FormatterConfig)

/** The settings a [TranscriptFormatter] runs under; [DEFAULT] is the one every caller uses. */
class FormatterConfig private constructor() {
    companion object {
        @JvmField
        val DEFAULT = FormatterConfig()
    }
}
