package app.chat

// The text step a turn's copy passes each copied part through (SubmitAttachmentsSuspend
// builds kind 14, the one kind any file builds; no file held the class): line breaks made plain "\n" (a guess).
internal class WidgetFactoryTransform(private val kind: Int) : (String) -> String {
    override fun invoke(text: String): String = when (kind) {
        14 -> text.replace("\r\n", "\n")
        else -> throw IllegalArgumentException("WidgetFactoryTransform kind $kind")
    }
}
