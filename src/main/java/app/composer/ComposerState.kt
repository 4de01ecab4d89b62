package app.composer

import app.model.QuestionType

/**
 * State of a message composer: its text and its input mode. The graph (FactoryProvider key 170)
 * builds one for the composer bindings (keys 169 and 171) and starts it with empty text in text
 * mode.
 */
class ComposerState {
    var text: String = ""
    var mode: QuestionType = QuestionType.TEXT
}
