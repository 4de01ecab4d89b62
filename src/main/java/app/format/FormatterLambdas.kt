package app.format

import app.model.AvailableModel

/** The model picker's label formatters, by kind: 26 shows the model's display name. */
class FormatterLambdas(private val kind: Int) : (AvailableModel) -> String {
    override fun invoke(model: AvailableModel): String =
        when (kind) {
            26 -> model.displayName
            else -> throw IllegalArgumentException("FormatterLambdas kind $kind")
        }
}
