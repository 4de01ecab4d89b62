package app.chat

import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.model.ArtifactListItem
import app.model.ArtifactMatcher
import app.model.ConversationAgent
import app.model.ConversationTurnActivity
import app.util.SitePaths
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import java.net.URI
import java.security.MessageDigest
import kotlin.math.roundToInt

object DeviceScreens {

    /**
     * 改写站点预览产物链接：仅在列表中唯一命中产物时改写（避免误伤）；独占一行的链接整体移除，行内链接保留其文字。
     */
    fun rewriteArtifactLinks(source: String, artifacts: List<ArtifactListItem>): SiteMarkdownPresentation {
        // Fast path: text with no preview-host mention is returned as it is, with no attachments.
        if (!source.contains(".preview.example", ignoreCase = true)) {
            return SiteMarkdownPresentation(source, emptyList())
        }
        val candidates = artifacts.filter { item ->
            SitePaths.isSitePath(item.path) ||
                SitePaths.isSitePath(item.displayName)
        }
        val replacements = mutableListOf<Pair<IntRange, String>>()
        val attachments = linkedMapOf<String, ArtifactListItem>()
        val skippedRanges = mutableListOf<IntRange>()
        // Length of the opening "~~~" fence while inside a fenced block, 0 otherwise.
        var fenceLength = 0
        var lineStart = 0
        // Scans lines to collect ranges that links must not touch: tilde-fenced blocks (fence
        // lines included), lines indented by four spaces, and any line with a tab.
        for (line in source.lineSequence()) {
            val indentTrimmed = line.trimStart(' ')
            val markerLength = indentTrimmed.takeWhile { it == '~' }.length
            // A fence opener may be indented by at most three spaces and needs three or more
            // tildes, so "   ~~~" opens a block and "    ~~~" does not.
            val isFenceLine = line.length - indentTrimmed.length <= 3 && markerLength >= 3

            if (fenceLength > 0) {
                skippedRanges += lineStart until lineStart + line.length
                // The block closes only on a fence at least as long as the opener with nothing but
                // blanks after it; "~~~~" closes a "~~~" block, while "~~~js" inside it does not.
                if (
                    isFenceLine &&
                    markerLength >= fenceLength &&
                    indentTrimmed.drop(markerLength).isBlank()
                ) {
                    fenceLength = 0
                }
            } else if (isFenceLine) {
                skippedRanges += lineStart until lineStart + line.length
                fenceLength = markerLength
            } else if (line.startsWith("    ") || line.contains('\t')) {
                skippedRanges += lineStart until lineStart + line.length
            }
            // The +1 counts the newline that lineSequence strips. Lines ending in "\r\n" keep the
            // '\r' in line.length, so offsets still match the source.
            lineStart += line.length + 1
        }
        MarkdownUtils.findLinks(source).forEach { link ->
            if (skippedRanges.none { link.range.first >= it.first && link.range.first <= it.last }) {
                val target = link.target.url
                val uri = runCatching { URI(target) }.getOrNull()
                // Only scheme-less or file: URIs with no host point at local site files. An http
                // link to the same path is never rewritten. Targets that URI cannot parse are
                // skipped.
                if (uri != null && (uri.scheme == null || uri.scheme == "file") &&
                    uri.host == null && SitePaths.isSitePath(uri.path)
                ) {
                    val relative = normalizePath(uri.path)
                    // Matching order: exact normalized path, then display path or relative path,
                    // then ArtifactMatcher as the last resort.
                    val matching = candidates.firstOrNull { normalizePath(it.path) == relative }
                        ?: candidates.firstOrNull {
                            normalizePath(it.displayPath) == relative ||
                                it.relativePath?.let(::normalizePath) == relative
                        }
                        ?: ArtifactMatcher.findArtifact(target, candidates)
                    matching?.let { artifact ->
                        // Only replace artifact paths identifying a single file; ambiguous basenames stay untouched.
                        if (candidates.count { normalizePath(it.path) == normalizePath(artifact.path) } == 1) {
                            // Keyed by path, so the same artifact linked several times shows up
                            // once as an attachment, in the order it was first linked.
                            attachments[artifact.path] = artifact
                            // lastIndexOf returns -1 when there is no earlier newline, so the +1
                            // gives 0, the start of the text.
                            val surroundingStart = source.lastIndexOf('\n', link.range.first - 1) + 1
                            var surroundingEnd = source.indexOf('\n', link.range.last + 1)
                            if (surroundingEnd < 0) {
                                surroundingEnd = source.length
                            }
                            val surrounding = source.substring(surroundingStart, surroundingEnd).trim()
                            val current = source.substring(link.range.first, link.range.last + 1)
                            // A link that fills its whole line is removed; an inline link keeps its label.
                            replacements += link.range to (if (surrounding == current) "" else link.label)
                        }
                    }
                }
            }
        }

        val text = StringBuilder(source).apply {
            // Replacements are applied from the end backwards so earlier ranges, taken from the
            // unmodified source, keep their offsets while the text before them changes length.
            replacements.asReversed().forEach { (range, replacement) ->
                replace(range.first, range.last + 1, replacement)
            }
        }.toString().trim('\n', '\r')
        return SiteMarkdownPresentation(text, attachments.values.toList())
    }

    /** 当前 turn 的活动：展开的面板及其下方的切换标签。 */
    @Composable
    fun turnActivity(
        activity: ConversationTurnActivity,
        openPanel: PanelTab?,
        onSelectedPaneChange: (PanelTab?) -> Unit,
        onAgentClick: (ConversationAgent) -> Unit,
        compact: Boolean = true,
        modifier: Modifier,
    ) {
        val todo = activity.todo
        if (todo != null || activity.agents.isNotEmpty()) {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                when (openPanel) {
                    PanelTab.TODO ->
                        todo?.let { TodoCard(it) }

                    PanelTab.AGENTS ->
                        AgentPanel(activity.pendingAgents, onAgentClick)

                    PanelTab.EXPERTS ->
                        AgentPanel(activity.doneAgents, onAgentClick)

                    null -> Unit
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    todo?.let {
                        ColoredLabel(
                            selected = openPanel == PanelTab.TODO,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.todoProgress",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.TODO) null else PanelTab.TODO)
                            },
                        ) {
                            voiceThinkingIcon(Modifier)
                        }
                    }
                    if (activity.pendingAgents.isNotEmpty()) {
                        ColoredLabel(
                            selected = openPanel == PanelTab.AGENTS,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.agentCount",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.AGENTS) null else PanelTab.AGENTS)
                            },
                        ) {
                            Expectations(activity.pendingAgents.size)
                        }
                    }
                    if (activity.doneAgents.isNotEmpty()) {
                        ColoredLabel(
                            selected = openPanel == PanelTab.EXPERTS,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.expertCount",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.EXPERTS) null else PanelTab.EXPERTS)
                            },
                        ) {
                            ArtifactCard(activity.doneAgents.size)
                        }
                    }
                }
            }
        }
    }

    /**
     * Strips whitespace and quotes, turns backslashes into slashes, and drops leading and trailing
     * slashes, so " \"/a\\b.html/\" " becomes "a/b.html".
     */
    fun normalizePath(value: String): String =
        value.trim()
            .trim('"', '\'')
            .trim()
            .replace('\\', '/')
            .trim('/')

    fun sha256Hex(source: String): String =
        MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * 语音思考 glyph：加载灰阶 WebP 图集并逐帧绘制；图集不可用时显示静态图标或占位。
     */
    @Composable
    fun voiceThinkingIcon(modifier: Modifier, enabled: Boolean = true) {
        val context = LocalContext.current
        // When animations are turned off system-wide, the atlas is drawn without advancing frames.
        // If the setting cannot be read, animation stays on.
        val animatorsDisabled = remember(context) {
            runCatching {
                Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                ) == 0f
            }.getOrDefault(false)
        }
        val request = remember(context) {
            // The caches are disabled and the original size is requested so the decoded bitmap
            // keeps its full pixel size for the check below.
            ImageRequest.Builder(context)
                .data("file:///android_asset/conversation_detail/voice_thinking_atlas_grayscale_standard.webp")
                .size(Size.ORIGINAL)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .crossfade(false)
                .build()
        }
        val painterState = rememberAsyncImagePainter(request).state

        val bitmap = remember(painterState) {
            ((painterState as? AsyncImagePainter.State.Success)?.result?.drawable as? BitmapDrawable)?.bitmap
        }
        val atlas = remember(bitmap) {
            // Only a 2400x2400 bitmap is accepted as the atlas; any other size falls back to the
            // static icon.
            bitmap?.takeIf { it.width == 2400 && it.height == 2400 }?.asImageBitmap()
        }
        LaunchedEffect(painterState, bitmap, atlas) {
            // Logs only when a bitmap loaded but was rejected for its size, not while loading or
            // after a failure.
            if (bitmap != null && atlas == null) {
                Log.w("VoiceThinkingIcon", "Unexpected atlas size ${bitmap.width}x${bitmap.height}")
            }
        }
        val frame = remember { mutableIntStateOf(0) }
        LaunchedEffect(atlas, animatorsDisabled) {
            if (atlas == null || animatorsDisabled) return@LaunchedEffect
            // Advances the counter once per display frame until the effect is cancelled, which
            // happens when the atlas or the animation setting changes.
            while (true) {
                withFrameNanos { }
                frame.intValue++
            }
        }

        if (atlas == null) {
            // When disabled, an empty spacer takes the icon's place so the layout stays the same
            // size.
            if (enabled) {
                Image(
                    painter = painterResource(R.drawable.panel_lock),
                    contentDescription = null,
                    modifier = modifier,
                )
            } else {
                Spacer(modifier)
            }
        } else {
            val onDraw: DrawScope.() -> Unit = remember(atlas) {
                {
                    // Reading the frame state makes every new frame redraw the canvas.
                    frame.intValue
                    drawImage(
                        image = atlas,
                        dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt()),
                    )
                }
            }
            Canvas(modifier = modifier, onDraw = onDraw)
        }
    }

}
