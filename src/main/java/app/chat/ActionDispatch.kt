/*
 * Dispatches one callable type on an integer case. Invoke switches on _case: most cases treat the
 * first argument as a Composer and run a composable through restart, while the rest read the
 * second argument to build a key, a list or a capture controller. Each instance is fixed to one
 * case when it is built, and any number not matched falls through to renderUnsupported.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.Divider
import androidx.compose.runtime.updateChangedFlags
import app.account.PossibleLegacyDesktopDevice as DeviceInfo
import app.model.VmTimelineItem
import kotlinx.coroutines.CoroutineScope

internal class ActionDispatch(
    val _case: Int,
) : (Any?, Any?) -> Any? {
    /**
     * The first argument is dropped, and only case is stored in _case.
     */
    constructor(ignored: Int, case: Int) : this(case)

    /**
     * Composable cases return Unit. The others return a key, a list or a controller. A cast to a
     * non-null type fails if its argument is null or of another type.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
            return when(_case){
                // The content gets the changed flags that updateChangedFlags derives from 1, and
                // the second argument is not used.
                0 -> restart(first as Composer, updateChangedFlags(1)) { CheckIcon() }

                1 -> restart(first as Composer, updateChangedFlags(1)) { RepositorySkeleton() }

                2 -> restart(first as Composer, updateChangedFlags(1)) { LoadingIndicator() }

                3 -> restart(first as Composer, updateChangedFlags(1)) { SpinningIndicator() }

                4 -> restart(first as Composer, updateChangedFlags(1)) { DotIndicator() }

                5 -> restart(first as Composer, updateChangedFlags(1)) { PreviewScreen() }

                6 -> restart(first as Composer, updateChangedFlags(1)) { PreviewCard() }

                7 -> restart(first as Composer, updateChangedFlags(1)) { PreviewRow() }

                8 -> restart(first as Composer, updateChangedFlags(1)) { PreviewList() }

                9 -> restart(first as Composer, updateChangedFlags(1)) { PreviewDialog() }

                10 -> restart(first as Composer, updateChangedFlags(1)) { PreviewBanner() }

                // Cases 11 and 16 do nothing and return Unit.
                11 -> Unit

                12 -> restart(first as Composer, updateChangedFlags(1)) { LoadingSpinnerBlock() }

                13 -> restart(first as Composer, updateChangedFlags(1)) { renderEmptyState() }

                14 -> restart(first as Composer, updateChangedFlags(1)) { contractPanel() }

                16 -> Unit

                17 -> restart(first as Composer, updateChangedFlags(1)) { Divider() }

                18 -> restart(first as Composer, updateChangedFlags(1)) { SettingsPlaceholder() }

                19 -> restart(first as Composer, updateChangedFlags(1)) { DeviceScreens.loadingDeviceSettings() }

                20 -> {
                    // Builds an AudioCaptureController from the scope in the first argument and
                    // the callbacks' audio, bloomAudio and level, and returns it. Each captured
                    // result is forwarded to callbacks.onCaptured.
                    val callbacks = second as HomeVoiceCaptureCallbacks
                    AudioCaptureController(
                        first as CoroutineScope, callbacks.audio, callbacks.bloomAudio, callbacks.level
                    ) { result -> callbacks.onCaptured(result) }
                }

                22 -> restart(first as Composer, updateChangedFlags(1)) { AutomationConfigurationSection() }

                23 -> {
                    val option = second as NewTaskWorkspaceOption
                    // Joins the kind's name and the id with a colon, so a kind named A with id 42
                    // gives "A:42".
                    option.kind.name + ":" + option.id
                }

                24 -> restart(first as Composer, updateChangedFlags(1)) { ChatButtons.AttachmentLoader() }

                25 -> restart(first as Composer, updateChangedFlags(1)) { showDivider() }

                26 -> restart(first as Composer, updateChangedFlags(1)) { RemoteControlPanel() }

                // Cases 27, 15 and 21 each return one identifying value read from the second
                // argument.
                27 -> (second as VmTimelineItem).timelineKey

                15 -> (second as RenderRowKey).renderKey()

                21 -> (second as DeviceInfo).environmentID

                28 -> {
                    val position = second as VmTranscriptReadingPosition?
                    val list = if (position != null) {
                        // A missing revision becomes -1L, so the list always has four entries, and
                        // a null position gives an empty list rather than null.
                        listOf(position.itemKey, position.renderKey, position.revision ?: -1L, position.offset)
                    } else {
                        null
                    }
                    list ?: emptyList<Any>()
                }

                else -> restart(first as Composer, updateChangedFlags(1)) { renderUnsupported() }
            }
    }
}

/**
 * Runs [content] as the composable lambda that a restart scope calls with its Composer and changed
 * flags: a composable function type is, on the JVM, that Function2.
 */
@Suppress("UNCHECKED_CAST")
private fun restart(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
