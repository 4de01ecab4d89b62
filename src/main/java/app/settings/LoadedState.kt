/*
 * Placeholder state holding loaded usage data, printed as Loaded(data=...).
 */
package app.settings

data class LoadedState(val data: UsageUiModel) : AbstractPlaceholder() {
    override fun toString(): String = "Loaded(data=$data)"
}
