// Cases of DispatchFunction2 (app/ui/DispatchFunction2.kt) that no file constructs (R8 merged these composable
// contents and callbacks of the device, captcha, qbot and settings screens); moved here line for line, out of the build
// (listed in repeats.txt).
// Cases 17, 20, 21, 22, 25 and 26 (restarts of built composables, mended to the composable form of case
// 27) and 28 (ImagePreviewState takes the models first) went back. Cases 2 (app.feedback.ErrorBodyReader), 6 (CompletionTracker), 27 (DeviceScreens) and the default stay.
// Cases 1 (ImageViewer.showImage), 3 (Preconditions.OverlayLayer, names.tsv), 4, 7 (app.ui3.renderContent)
// and 13 (app.session2.statusIcon) went back, in the composable form of case 27.
// Cases 11 (QbotViewState's owner.clearSelection, names.tsv) and 18 (app.chat.ArtworkContainer) went back.
package app.ui

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.auth2.CaptchaController
import app.chat.ByteImageComposable
import app.chat.CloudSandboxBootUiState
import app.chat.ComposerEmptyStateSpec
import app.chat.ComposerPlusActionsMenuActions
import app.chat.ComposerPlusActionsMenuState
import app.chat.HtmlTable
import app.chat.SettingsComponents
import app.chat.StepStatusUi
import app.chat.StorageLocation
import app.chat.TaskListUiKt
import app.core.AppUtils
import app.executor.MediaTypeParser
import app.message.cache.MemoryLimits
import app.model.ContentLambda
import app.cytalio.ListUtils
import app.cytalio.MessageMenuTarget
import app.cytalio.QbotScreenKt
import app.cytalio.QbotSettingsState
import app.cytalio.QbotViewState
import app.cytalio.TelemetryTracker
import app.cytalio.UnchangedValueException
import app.cytalio.VisitComposables
import app.cytalio.support.AppHelpers
import app.update.UpdateDialogs
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap

class DispatchFunction2Uncalled(
    val firstArg: Any?,
    val dispatchCase: Int,
    val secondArg: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        return when (dispatchCase) {
            0 -> {
                DirectRepository.Render(
                    firstArg as Label,
                    secondArg as OffsetAnimationState,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            5 -> {
                ListUtils.SelectionContent(firstArg as Set<*>, secondArg as ComposableLambdaImpl, arg0 as Composer, updateChangedFlags(1))
                Unit
            }
            8 -> {
                UpdateDialogs.CaptchaDialog(
                    firstArg as CaptchaController,
                    secondArg as Modifier,
                    arg0 as Composer,
                    updateChangedFlags(49),
                )
                Unit
            }
            9 -> {
                UpdateDialogs.StatusMessage(
                    firstArg as UnchangedValueException,
                    secondArg as String,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            10 -> {
                QbotScreenKt.showTextRes(
                    firstArg as Int?,
                    secondArg as () -> Unit,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            12 -> {
                MediaTypeParser.DurationLabel(
                    firstArg as Long?,
                    secondArg as () -> Unit,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            14 -> {
                AppUtils.QbotErrorList(
                    firstArg as QbotQuestion,
                    secondArg as List<*>,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            15 -> {
                AppHelpers.QbotStatusRow(
                    firstArg as QbotSettingsState,
                    secondArg as () -> Unit,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            16 -> {
                VisitComposables.observeVisit(
                    firstArg as TelemetryTracker,
                    secondArg as String,
                    arg0 as Composer,
                    updateChangedFlags(49),
                )
                Unit
            }
            19 -> {
                StepStatusUi.StepRow(
                    firstArg as CloudSandboxBootUiState,
                    secondArg as Modifier,
                    arg0 as Composer,
                    updateChangedFlags(49),
                )
                Unit
            }
            23 -> {
                ByteImageComposable.ComposerEmptyState(
                    firstArg as ComposerEmptyStateSpec,
                    secondArg as Modifier,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            24 -> {
                ByteImageComposable.ContentBlock(
                    firstArg as ContentLambda,
                    secondArg as Modifier,
                    arg0 as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
            else -> Unit
        }
    }
}
