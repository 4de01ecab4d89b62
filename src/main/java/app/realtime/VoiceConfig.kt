package app.realtime

/**
 * The realtime voices the app offers, in the order the settings show them. [voiceName] is the
 * service's name for the voice: the value the voice settings store keeps and selectVoice persists.
 */
enum class VoiceConfig(
    val voiceName: String,
) {
    ANNA("longanqian"),
    JOHN("loongjohn"),
    LILY("loongeva_v3.6"),
    MARY("loongmary"),
    CHUANSHU("longchuanshu_v3.6"),
    HUAN("longanhuan_v3.6"),
    XIAOXIN("longanxiaoxin"),
    ;

    /** The id the voice catalogue lists the voice under; the catalogue names voices by the same string. */
    val voiceId: String
        get() = voiceName

    /**
     * The localization key of the voice's shown name (the voice settings' pager, app.chat.voicePagerContent): the
     * `realtime_voice.voice.*` key listed beside each voice's description key.
     */
    val nameKey: String
        get() = when (this) {
            ANNA -> "realtime_voice.voice.default"
            JOHN -> "realtime_voice.voice.john"
            LILY -> "realtime_voice.voice.female-lingxin"
            MARY -> "realtime_voice.voice.mary"
            CHUANSHU -> "realtime_voice.voice.chuanshu"
            HUAN -> "realtime_voice.voice.huan"
            XIAOXIN -> "realtime_voice.voice.xiaoxin"
        }
}
