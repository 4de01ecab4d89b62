@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package L4

import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.Locale
import androidx.compose.ui.draw.clip
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.reflect.KFunction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.verticalScroll

// Each kind is one composable lambda; first and second are the values it captured.
class B_2(@JvmField val first: Any?, @JvmField val kind: Int, @JvmField val second: Any?) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val root = Modifier
        val emptyMarker = Composer.Empty
        val unit = Unit
        return when (kind) {
            1 -> {
                val requestClose = receiver as Function0<Any?>
                val composer = composerArg as Composer
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInstance(requestClose)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ((first as ComposableLambdaImpl)).invoke(second as NavBackStackEntry, requestClose, composer, changed shl 3 and 0x70)
                }
                unit
            }
            else -> throw IllegalStateException("B_2: no kind $kind") // kinds 2 to 27 and the default wait on classes no built file holds; they stand in B_2_uncalled.kt
        }
    }
}
