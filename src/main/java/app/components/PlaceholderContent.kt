package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.ChatViewModel
import app.chat.LayoutDensity
import app.chat.Tag
import com.alnevio.mobile.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * The sessions list's placeholder (its banner, or its empty state), which SessionsContent draws over the list: the
 * banner's text when [banner] is set, else the empty list's notice, and a "show more" while more can load.
 */
class PlaceholderContent(
    val isEmpty: Boolean,
    val canLoadMore: Boolean,
    val modifier: Modifier,
    val banner: LayoutDensity?,
    val isSelectionMode: Boolean,
    val onSelect: Boolean,
    val action: LayoutDensity?,
    val viewModel: ChatViewModel,
    val isCollapsed: Function1<*, *>,
    val isExpanded: Boolean,
    val sectionData: Tag?,
    val isRemote: Boolean,
    val sectionState: MutableState<*>,
    val listState: MutableState<*>,
    val selectionState: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    private val body: @Composable () -> Unit = { Content() }

    override fun invoke(composer: Any?, changed: Any?): Any? = (body as Function2<Any?, Any?, Any?>).invoke(composer, changed)

    @Composable
    fun Content() {
        Column(modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            val text = banner?.label ?: stringResource(R.string.sessions_notice)
            Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (banner == null && !isEmpty && canLoadMore && !isSelectionMode) {
                TextButton({ viewModel.loadMoreThreads() }) { Text(stringResource(R.string.sessions_show_more)) }
            }
        }
    }
}
