package app.screen

/** A screen model that takes the values and retry requests its event flow delivers. */
interface EventScreenModel {
    fun handleValue(value: Any?)

    fun retry()
}
