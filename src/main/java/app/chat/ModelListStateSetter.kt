/*
 * Two-argument callable that overwrites one shared MutableState, with the value built according to
 * mode. Modes 0, 1, 3, 4 and 5 store an ImagePreviewState made from a URL list and a start index.
 * Mode 2 stores an AskUserActionInputSource made from a String and a Long. Any other mode stores
 * the result of toViewItem for a VmTimelineItem and a Boolean. Every call returns Unit.
 */
package app.chat

import app.model.VmTimelineItem
import app.ui.ImagePreviewState
import androidx.compose.runtime.MutableState

/**
 * modeState is replaced on every call, so the value from the latest call wins; mode stays fixed
 * for the instance's lifetime.
 */
class ModelListStateSetter(
    val modeState: MutableState<Any?>,
    val mode: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(
        p0: Any?,
        p1: Any?,
    ): Any {
        // p0 and p1 must have the types this mode expects; a mismatch throws ClassCastException at
        // the cast.
        when (mode) {
            5 -> {
                val urls = p0 as List<String>
                val index = p1 as Int
                modeState.value = (
                    ImagePreviewState(
                        imageModels = urls,
                        initialIndex = index
                    )
                )
            }

            4 -> {
                val urls = p0 as List<String>
                val index = p1 as Int
                modeState.value = (
                    ImagePreviewState(
                        imageModels = urls,
                        initialIndex = index
                    )
                )
            }

            3 -> {
                val urls = p0 as List<String>
                val index = p1 as Int
                modeState.value = (
                    ImagePreviewState(
                        imageModels = urls,
                        initialIndex = index
                    )
                )
            }

            // For example, ("source", 42L) stores AskUserActionInputSource("source", 42L).
            2 -> {
                val inputSource = p0 as String
                val value = p1 as Long
                modeState.value = (
                    AskUserActionInputSource(
                        inputSource,
                        value
                    )
                )
            }

            1 -> {
                val urls = p0 as List<String>
                val index = p1 as Int
                modeState.value = (
                    ImagePreviewState(
                        imageModels = urls,
                        initialIndex = index
                    )
                )
            }

            0 -> {
                val urls = p0 as List<String>
                val index = p1 as Int
                modeState.value = (
                    ImagePreviewState(
                        imageModels = urls,
                        initialIndex = index
                    )
                )
            }

            else -> {
                // Reached for any mode outside 0 to 5, for example 6 or -1.
                modeState.value = toViewItem(p0 as VmTimelineItem, p1 as Boolean)
            }
        }

        // Unit is returned because the declared return type is Any.
        return Unit
    }
}
