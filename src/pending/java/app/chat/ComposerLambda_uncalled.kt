package app.chat
import app.theme.Dimens
import app.ui3.StateCallback

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import common.StringResources
import java.util.Arrays
import model.ActiveRequestState
import model.RequestState
import model.RetryTarget
import model.SendingPhase
import model.SheetModel
import theme.AppColors
import theme.Dimens
import theme.Theme
import widgets.LabelledFieldContent
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.ColumnScope


// Kind 1 of ComposerLambda (the bottom sheet body inside the composition local providers), split out by
// chatM (session 49): it waits on SheetModel and BottomSheetBody, which no file holds.
class ComposerLambda_uncalled {
    constructor(
        providers: Array<ProvidedValue<*>>,
        retryText: MutableState<*>,
        sheetState: ScrollState,
        model: SheetModel,
        action: Function0<Any?>,
        isLeader: Boolean,
        ids: Set<*>,
        extraState: MutableState<*>,
    ) {
        this.`$modifier` = providers
        this.`$retryText$delegate` = retryText
        this.`$onRetry` = sheetState
        this.`$onEnsureFollower` = model
        this.`$sendingId` = action
        this.`$isLeader` = isLeader
        this.`$interruptOperation` = ids
        this.`$showCancelIcon$delegate` = extraState
        // Selects the bottom sheet branch of h, which reads the same fields as the provider array,
        // sheet state, model, action, id set and extra state.
        this.`$$classId` = 1
    }

    fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val unit = Unit
        when (this.`$$classId`) {
            else -> {
                val scope = receiver as ColumnScope
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // Skip check: when the scope's change bits are unknown they are computed from
                // whether the scope changed; if the masked bits show no change and the composer
                // can skip, the body is not recomposed.
                if (((if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18
                    && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val providers = Arrays.copyOf(this.`$modifier` as Array<ProvidedValue<*>>, 1)
                    val sheetState = this.`$onRetry` as ScrollState
                    val model = this.`$onEnsureFollower` as SheetModel
                    val action = this.`$sendingId` as Function0<Any?>
                    val ids = this.`$interruptOperation` as Set<*>
                    val extraState = this.`$showCancelIcon$delegate` as MutableState<*>
                    val retryText = this.`$retryText$delegate`
                    val isLeader = this.`$isLeader`
                    // The sheet body is a remembered composable lambda that receives all captured
                    // state, wrapped by the providers.
                    CompositionLocalProvider(providers, rememberComposableLambda(-473942795, true, BottomSheetBody(scope, retryText, sheetState, model, action, isLeader, ids, extraState)), composer, 56)
                }
                return unit
            }
        }
    }
}
