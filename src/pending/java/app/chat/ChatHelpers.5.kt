@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.auth3.GitHubAuthManager
import app.data.DataRepository
import app.data.TaskRepository
import app.auth3.SsoSessionStore
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import coil.size.Size
import dagger.hilt.android.EntryPointAccessors
import java.util.ArrayList

@Composable
fun SelectionDropdown(
    label: String,
    options: ArrayList<Any>,
    currentKey: String,
    enabled: Boolean,
    useKeyAsLabel: Boolean = false,
    onSelect: (Any?) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    // With one option or none there is nothing to switch to, so the button is disabled. The alpha
    // below still follows only the enabled parameter.
    val enabled2 = enabled && options.size > 1

    Box(modifier = Modifier.widthIn(max = 220.dp).alpha(if (enabled) 1f else 0.38f)) {
        OutlinedButton(
            onClick = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled2,
            contentPadding = PaddingValues(start = 8.dp, end = 3.dp)
        ) {
            Text(text = label, maxLines = if (useKeyAsLabel) 2 else 1)
        }

        DropdownMenu(
            expanded = expanded && enabled2,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .widthIn(160.dp, 280.dp)
                .heightIn(max = if (useKeyAsLabel) 400.dp else 360.dp),
            containerColor = if (isSystemInDarkTheme()) Color(4279176460) else Color(4294967295)
        ) {
            options.forEach { item ->
                DropdownItem(
                    currentKey,
                    item,
                    onSelect
                ) { expanded = false }
            }
        }
    }
}

@Composable
fun rememberAuthManager(): GitHubAuthManager {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // Keyed on the application context, so the same instance is kept across recompositions and
    // activity changes that leave the application context the same.
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            AuthEntryPoint::class.java
        ).authManagerProvider
            .get()
    }
}

@Composable
fun LabeledRow(
    label: String,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (isSystemInDarkTheme()) Color(3874418411) else Color(4279505940),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.width(12.dp))
        Row(
            modifier = Modifier.weight(1.4f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

@Composable
fun rememberDataRepository(): DataRepository {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // The provider is read once for each application context and the result is kept for the life
    // of this composition.
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            RepositoryEntryPoint::class.java
        ).repositoryProvider
            .get()
    }
}

@Composable
fun MarkdownBlock(
    markdown: String
) {
    // Parsing restarts whenever markdown changes, and the earlier value stays until the new parse
    // finishes.
    val parsed by produceState<RenderedMarkdown?>(initialValue = null, markdown) {
        value = app.core.MarkdownParser.parse(markdown)
    }
    // One scroll state serves both the lazy list and the render context, keeping the position
    // across recompositions.
    val scrollState = remember { ScrollState(0) }

    var rendered = parsed
    // The text may have moved on since this result was parsed, so the result's source is checked
    // against the current text.
    if (rendered != null) {
        // A result parsed from an earlier prefix of the text is still shown unless LocalSettings is set.
        val upToDate = rendered.source == markdown ||
            (!LocalSettings.current && markdown.startsWith(rendered.source))
        if (!upToDate) {
            rendered = null
        }
    }

    // Shows a spinner while the first parse runs or when a stale result was thrown away.
    if (rendered == null) {
        CircularProgressIndicator()
        return
    }

    // Runs again only when the parsed result changes, so the same result is never cached twice.
    LaunchedEffect(rendered) {
        app.core.MarkdownParser.cache(markdown, rendered)
    }

    if (rendered.highlightInfo != null) {
        HighlightedText(
            markdown,
            rendered.ranges,
            LocalSettings.current,
            Modifier.fillMaxWidth().heightIn(max = 320.dp)
        )
    } else if (rendered.blocks.size > 24) {
        SelectionContainer {
            LazyColumnContent(rendered, scrollState)
        }
    } else {
        CompositionLocalProvider(
            LocalMarkdownContext provides MarkdownRenderContext(
                TextSegment(markdown, 0, true),
                rendered.document,
                scrollState,
                true
            )
        ) {
            CodeBlock(markdown)
        }
    }
}

@Composable
fun rememberImageState(
    taskId: Int,
    imageUrl: Size,
    token: String,
    corsEnabled: Boolean = true,
    modifier: Precision? = null
): AsyncImagePainter? {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val lifecycle = owner.lifecycle
    val state by lifecycle.currentStateAsState()

    // Returns before any remember call below it, so the composition shape changes between resumed
    // and not resumed. Leaving the resumed state drops the painter, and nothing loads while
    // corsEnabled is false.
    if (!corsEnabled || !state.isAtLeast(Lifecycle.State.RESUMED)) {
        return null
    }

    // Recomposition keeps the same request unless context, taskId, size or precision changes. A
    // change of token alone does not rebuild it.
    val request = remember(
        context, taskId, imageUrl, modifier
    ) {
        ImageRequest.Builder(context)
            .apply {
                data(taskId)
                decoderFactory(DrawableDecoderFactory())
                size(imageUrl)
                modifier?.let {
                    precision(it)
                }
                scale(Scale.FILL)
                // Both caches are off, so every new request decodes again instead of reusing an
                // earlier image.
                memoryCachePolicy(CachePolicy.DISABLED)
                diskCachePolicy(CachePolicy.DISABLED)
                listener(ImageLoadListener())
            }.build()
    }

    val imageState = rememberAsyncImagePainter(request)

    // Any state other than Success, including loading and error, gives null. The DisposableEffect
    // below is reached only once a load has succeeded.
    val success = imageState.state as? AsyncImagePainter.State.Success ?: return null
    val drawable = success.result.drawable
    // Keyed on the drawable, so onImageLoaded runs once for each new decoded image, not on every
    // recomposition.
    DisposableEffect(drawable) {
        onImageLoaded(
            success,
            context,
            taskId,
            token
        )
        onDispose { }
    }
    return imageState
}

@Composable
fun HighlightedText(
    source: String,
    ranges: List<Any>,
    isHighlighted: Boolean,
    modifier: Modifier,
    contentPadding: PaddingValues =
        PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
) {
    SelectionContainer {
        Box(
            modifier = modifier.padding(contentPadding)
        ) {
            TextRanges(
                source,
                ranges,
                isHighlighted
            )
        }
    }
}

@Composable
fun rememberTaskRepository(): TaskRepository {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    // A fresh TaskRepository wraps the task source once for each application context and is kept
    // for the life of this composition.
    return remember(applicationContext) {
        TaskRepository(
            EntryPointAccessors.fromApplication(
                applicationContext,
                StorageEntryPoint::class.java
            ).taskSourceProvider
                .get()
        )
    }
}

@Composable
fun FocusContainer(
    ownsFocus: State<Boolean>,
    content: @Composable () -> Unit
) {
    val focusState = LocalSelectionRegistrar.current
    val diffState = focusState as? SelectionRegistrarImpl
    val focusManager =
        LocalFocusManager.current

    // The effect lambda is remembered on the registrar and focus manager so it stays the same
    // object across recompositions while those two are unchanged.
    val setFocus: DisposableEffectScope.() -> DisposableEffectResult = remember(
        diffState, focusManager
    ) { {
        onDispose {
            // ownsFocus is read when disposal happens, not when the effect starts. Focus is
            // cleared only if this container still owns it at that moment.
            if (ownsFocus.value) {
                focusManager.clearFocus()
            }
        }
    } }

    // Any change in these keys disposes the previous effect, which runs the clear-focus check
    // above before the effect starts again.
    DisposableEffect(
        diffState,
        focusManager,
        ownsFocus,
        setFocus
    )
    content()
}

@Composable
fun rememberSettingsStore(): SsoSessionStore {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    return remember(applicationContext) {
        EntryPointAccessors.fromApplication(
            applicationContext,
            StorageEntryPoint::class.java
        ).settingsStoreProvider
            .get()
    }
}
