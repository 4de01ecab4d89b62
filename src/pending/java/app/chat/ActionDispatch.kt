@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.devices.DeviceInfo
import app.model.VmTimelineItem
import kotlinx.coroutines.CoroutineScope

/**
 * Single function object that selects its behaviour by _case. Most cases render a composable with
 * the Composer passed as first; others derive a key from second.
 */
internal class ActionDispatch(
    val _case: Int,
) : (Any?, Any?) -> Any? {
    /**
     * The first argument is discarded; only case selects behaviour.
     */
    constructor(ignored: Int, case: Int) : this(case)

    override fun invoke(first: Any?, second: Any?): Any? {
            return when(_case){
                0 -> CheckIcon(first as Composer, updateChangedFlags(1))

                1 -> RepositorySkeleton(first as Composer, updateChangedFlags(1))

                2 -> LoadingIndicator(first as Composer, updateChangedFlags(1))

                3 -> SpinningIndicator(first as Composer, updateChangedFlags(1))

                4 -> DotIndicator(first as Composer, updateChangedFlags(1))

                5 -> PreviewScreen(first as Composer, updateChangedFlags(1))

                6 -> PreviewCard(first as Composer, updateChangedFlags(1))

                7 -> PreviewRow(first as Composer, updateChangedFlags(1))

                8 -> PreviewList(first as Composer, updateChangedFlags(1))

                9 -> PreviewDialog(first as Composer, updateChangedFlags(1))

                10 -> PreviewBanner(first as Composer, updateChangedFlags(1))

                // Cases 11 and 16 do nothing and return Unit.
                11 -> Unit

                12 -> LoadingSpinnerBlock(first as Composer, updateChangedFlags(1))

                13 -> renderEmptyState(first as Composer, updateChangedFlags(1))

                14 -> contractPanel(first as Composer, updateChangedFlags(1))

                15 -> (second as RenderRowKey).renderKey()

                16 -> Unit

                17 -> Divider(first as Composer, updateChangedFlags(1))

                18 -> SettingsPlaceholder(first as Composer, updateChangedFlags(1))

                19 -> loadingDeviceSettings(first as Composer, updateChangedFlags(1))

                20 -> {
                    val callbacks = second as HomeVoiceCaptureCallbacks
                    AudioCaptureController(
                        first as CoroutineScope, callbacks.audio, callbacks.bloomAudio, callbacks.level
                    ) { result -> callbacks.onCaptured(result) }
                }

                // Uses the environment id as the key for a device.
                21 -> (second as DeviceInfo).environmentID

                22 -> AutomationConfigurationSection(first as Composer, updateChangedFlags(1))

                23 -> {
                    val option = second as NewTaskWorkspaceOption
                    // Combining kind and id keeps options with the same id but different kinds
                    // distinct, for example "LOCAL:abc".
                    option.kind.name + ":" + option.id
                }

                24 -> AttachmentLoader(first as Composer, updateChangedFlags(1))

                25 -> showDivider(first as Composer, updateChangedFlags(1))

                26 -> RemoteControlPanel(first as Composer, updateChangedFlags(1))

                27 -> (second as VmTimelineItem).timelineKey

                28 -> {
                    // A null position yields an empty list. Otherwise a missing revision becomes
                    // -1L so the list always has four entries.
                    val position = second as TranscriptReadingPosition?
                    val list = if (position != null) {
                        listOf(position.itemKey, position.renderKey, position.revision ?: -1L, position.offset)
                    } else {
                        null
                    }
                    list ?: emptyList()
                }

                else -> renderUnsupported(first as Composer, updateChangedFlags(1))
            }
    }
}
