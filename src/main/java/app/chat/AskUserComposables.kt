package app.chat

import app.ui.IconGlyph

/** The ask-user questionnaire's shared pieces. */
object AskUserComposables {
    /** The questionnaire's icon: on its step button and in its scroll log line. */
    @JvmField
    val questionnaireIcon: IconGlyph = IconGlyph.QuestionnaireLine
}
