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
}
