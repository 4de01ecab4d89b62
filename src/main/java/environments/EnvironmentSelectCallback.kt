package environments

import androidx.compose.runtime.MutableState

/** The environment picker's pick (kind 4): the picker closes and the picked environment goes to [onSelected]. */
class EnvironmentSelectCallback(
    private val onSelected: ((Any?) -> Unit)?,
    private val showPicker: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(environment: Any?) {
        showPicker.value = false
        onSelected?.invoke(environment)
    }
}
