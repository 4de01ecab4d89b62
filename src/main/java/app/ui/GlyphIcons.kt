/*
 * Renders icon glyphs in Compose as square icons of a given size and tint. drawGlyph wraps
 * drawGlyphBody in a restart group. The body picks one of two paths: a glyph listed in glyphResIds
 * is shown as a tinted drawable Image, and any other glyph is drawn on a Canvas with a remembered
 * icon-font Typeface and Paint. drawGlyphByName turns a kebab-case name into an IconGlyph, or uses
 * the caller's fallback, and then goes through drawGlyph. Both lookups are fixed, read-only tables
 * shared by every call.
 */
@file:JvmName("GlyphIcons")

package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import app.cache.CacheAdapter

/**
 * Chooses how each glyph is drawn: a glyph found here is drawn as a tinted drawable, and every
 * other glyph goes to the icon-font Canvas path. Lookup is by IconGlyph key only. If a key were
 * listed twice, mapOf would keep the last pair.
 */
val glyphResIds = mapOf(
    IconGlyph.AlnevioBrain3Line to R.drawable.ic_alnevio_brain_3_line,
    IconGlyph.ModelUltimateLine to R.drawable.ic_model_ultimate_line,
    IconGlyph.ModelPerformanceLine to R.drawable.ic_model_performance_line,
    IconGlyph.ModelFlashlightLine to R.drawable.ic_model_flashlight_line,
    IconGlyph.ModelFlaskLine  to R.drawable.ic_model_flask_line,
    IconGlyph.ModelQwenLine   to R.drawable.ic_model_qwen_line,
    IconGlyph.ModelShieldCheckLine to R.drawable.ic_model_shield_check_line,
    IconGlyph.ModelAutoLine   to R.drawable.ic_model_auto_line,
    IconGlyph.ModelEfficientLine to R.drawable.ic_model_efficient_line,
    IconGlyph.ModelLiteLine   to R.drawable.ic_model_lite_line,
    IconGlyph.ModelGlmLine    to R.drawable.ic_model_glm_line,
    IconGlyph.ModelKimiFill   to R.drawable.ic_model_kimi_fill,
    IconGlyph.ModelDeepseekLine to R.drawable.ic_model_deepseek_line,
    IconGlyph.ModelMinimaxFill to R.drawable.ic_model_minimax_fill,
    IconGlyph.ModelLeafLine   to R.drawable.ic_model_leaf_line,
    IconGlyph.QoderworkLine   to R.drawable.ic_qoderwork_line,
    IconGlyph.QuestLine       to R.drawable.ic_quest_line,
    IconGlyph.ShareForwardFill to R.drawable.ic_share_forward_fill,
    IconGlyph.WorkspaceYoloLine to R.drawable.ic_workspace_yolo_line,
)

/**
 * This is a top-level property, so it is built once when the file's class is initialised and then
 * shared by every caller in the process.
 */
val cache = CacheAdapter(4)

/**
 * Draws one glyph as a square of the given size in dp. The TextUnit value is used as a dp number,
 * not converted from sp, so font scaling does not change the icon size.
 */
// Its restart group recomposes through the frame,
// app.ui.DeferredCallLambda's glyph kind, which calls drawGlyph again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("drawGlyph")
fun drawGlyph(
    glyph: IconGlyph,
    size: TextUnit,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The DeferredCallLambda captures the same glyph, size, colour and modifier that the body
    // receives. The size is packed with textUnitBits, and the colour is the raw bits of
    // Color.value, a ULong, read as a Long. The key and the trailing zero arguments are passed
    // exactly as written.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d44, 0,
        DeferredCallLambda(glyph, app.navigation.textUnitBits(size), color.value.toLong(), modifier, 0, 0)) {
        // All drawing happens in drawGlyphBody. Its arguments must stay the same as those captured
        // in the DeferredCallLambda above, so that a recompose through the frame draws the same
        // icon.
        drawGlyphBody(glyph, size, color, modifier)
    }
}

/**
 * Example of the size fallback: 24.sp gives 24.dp. TextUnit.Unspecified, whose value is NaN, gives
 * 20.dp, and so do 0.sp and any negative value. Both branches use this size, so an icon takes the
 * same square whichever way it is drawn.
 */
@Composable
private fun drawGlyphBody(
    glyph: IconGlyph,
    size: TextUnit,
    color: Color,
    modifier: Modifier,
) {
    // Sizes that are not finite or not positive fall back to 20
    val sizeDp = (size.value.takeIf { it.isFinite() && it > 0f } ?: 20f).dp

    // The result is null for any glyph missing from glyphResIds, and that null is what sends the
    // glyph to the font branch.
    val resId = glyphResIds[glyph]
    // Only one branch runs on each composition. If a glyph is added to or removed from
    // glyphResIds, the way that glyph is drawn changes with it.
    if (resId != null) {
        // ColorFilter.tint uses its default SrcIn blend, so the drawable's opaque pixels take the
        // given colour and its transparent areas stay clear. The null contentDescription marks the
        // icon as decorative for accessibility services.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = modifier.size(sizeDp),
            colorFilter = ColorFilter.tint(color),
        )
    } else {
        // The context is read from the composition so that the font is loaded from that context's
        // resources.
        val ctx = LocalContext.current
        // The font load is keyed on the context. It runs once per context instead of on every
        // recomposition, and it runs again if the context changes.
        val tf = remember(ctx) {
            // If getFont yields null, the default typeface is used instead, so the Paint below
            // always has a typeface set.
            ResourcesCompat.getFont(ctx, R.font.remix_icon) ?: Typeface.DEFAULT
        }
        // The Paint is keyed on the typeface. One Paint is reused across recompositions and
        // frames, and a new one is built only when the typeface changes.
        val paint = remember(tf) {
            // The anti-alias flag smooths the curved edges of the glyph outlines at small icon
            // sizes.
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // FILL makes the glyph outline draw as a solid shape, not as a stroked edge.
                style = Paint.Style.FILL
                // The typeface is set once, when the Paint is created. Every later draw with this
                // Paint uses the remembered font.
                typeface = tf
            }
        }
        // The glyph's outline, centred in the square and kept in the file's path cache, is drawn by the first
        // commit's draw lambda (RenderLambda kind 0).
        val draw = remember(glyph, color, tf, paint) { RenderLambda(0, color.value.toLong(), glyph, tf, paint, ) }
        // The draw object is remembered on glyph, colour, typeface and paint. A change of tint
        // therefore builds a new RenderLambda, while a change of size or modifier keeps the old
        // one. onDraw passes the Canvas's DrawScope to it on each frame.
        Canvas(
            modifier = modifier.size(sizeDp),
            onDraw = { draw(this) },
        )
    }
}

/** Resolve a glyph by name string (e.g. "folder-line") and draw it. */
@Composable
@JvmName("drawGlyphByName")
fun drawGlyphByName(
    name: String?,
    size: TextUnit,
    color: Color,
    modifier: Modifier,
    fallback: IconGlyph,
) {
    // Names must match exactly and are case-sensitive. For example, "folder-line" gives
    // FolderLine, but "Folder-Line", an unknown name or a null name gives null, which becomes the
    // fallback below. Both "computer-banned-line" and "computer-banned-line-iconfont" resolve to
    // ComputerBannedLine. The glyph found here still chooses between the drawable path and the
    // font path inside drawGlyphBody.
    val glyph = when (name) {
        "notification-3-line" -> IconGlyph.Notification3Line
        "remote-line" -> IconGlyph.RemoteLine
        "shield-check-line" -> IconGlyph.ShieldCheckLine
        "close-line" -> IconGlyph.CloseLine
        "checkbox-blank-line" -> IconGlyph.CheckboxBlankLine
        "apps-line" -> IconGlyph.AppsLine
        "play-fill" -> IconGlyph.PlayFill
        "edit-line" -> IconGlyph.EditLine
        "arrow-right-up-line" -> IconGlyph.ArrowRightUpLine
        "html-fill" -> IconGlyph.HtmlFill
        "eye-close-line" -> IconGlyph.EyeCloseLine
        "checkbox-multiple-line" -> IconGlyph.CheckboxMultipleLine
        "edit-code-line" -> IconGlyph.EditCodeLine
        "development-terminal-line" -> IconGlyph.DevelopmentTerminalLine
        "sun-line" -> IconGlyph.SunLine
        "archive-line" -> IconGlyph.ArchiveLine
        "mic-line" -> IconGlyph.MicLine
        "arrow-left-s-line" -> IconGlyph.ArrowLeftSLine
        "video-fill" -> IconGlyph.VideoFill
        "document-markdown-line" -> IconGlyph.DocumentMarkdownLine
        "checkbox-circle-fill" -> IconGlyph.CheckboxCircleFill
        "checkbox-circle-line" -> IconGlyph.CheckboxCircleLine
        "arrow-down-line" -> IconGlyph.ArrowDownLine
        "macbook-line" -> IconGlyph.MacbookLine
        "arrow-go-back-line" -> IconGlyph.ArrowGoBackLine
        "menu-6-line" -> IconGlyph.Menu6Line
        "attachment-2-line" -> IconGlyph.Attachment2
        "todo-line" -> IconGlyph.TodoLine
        "bug-line" -> IconGlyph.BugLine
        "folder-forbid-line" -> IconGlyph.FolderForbidLine
        "txt-fill" -> IconGlyph.TxtFill
        "terminal-fill" -> IconGlyph.TerminalFill
        "excel-fill" -> IconGlyph.ExcelFill
        "remote-control-line" -> IconGlyph.RemoteControlLine
        "stop-circle-line" -> IconGlyph.StopCircleLine
        "mermaid-line" -> IconGlyph.MermaidLine
        "eye-line" -> IconGlyph.EyeLine
        "unfollow-line" -> IconGlyph.UnfollowLine
        "computer-banned-line" -> IconGlyph.ComputerBannedLine
        "file-fill" -> IconGlyph.FileFill
        "file-line" -> IconGlyph.FileLine
        "filter-settings-line" -> IconGlyph.FilterSettingsLine
        "mic-off-line" -> IconGlyph.MicOffLine
        "expand-up-down-line" -> IconGlyph.ExpandUpDownLine
        "add-line" -> IconGlyph.AddLine
        "code-fill" -> IconGlyph.CodeFill
        "code-line" -> IconGlyph.CodeLine
        "book-open-line" -> IconGlyph.BookOpenLine
        "account-box-line" -> IconGlyph.AccountBoxLine
        "infinity-line" -> IconGlyph.InfinityLine
        "lock-line" -> IconGlyph.LockLine
        "share2-line" -> IconGlyph.Share2Line
        "filter-line" -> IconGlyph.FilterLine
        "shield-check2-line" -> IconGlyph.ShieldCheck2Line
        "html-5-line" -> IconGlyph.Html5Line
        "pdf-fill" -> IconGlyph.PdfFill
        "file-list-3-line" -> IconGlyph.FileList3Line
        "music-fill" -> IconGlyph.MusicFill
        "file-ppt-line" -> IconGlyph.FilePptLine
        "money-dollar-circle-line" -> IconGlyph.MoneyDollarCircleLine
        "settings-line" -> IconGlyph.SettingsLine
        "pending2-line" -> IconGlyph.Pending2Line
        "search-line" -> IconGlyph.SearchLine
        "check-line" -> IconGlyph.CheckLine
        "mark-read-line" -> IconGlyph.MarkReadLine
        "pin-fill" -> IconGlyph.PinFill
        "close-large-line" -> IconGlyph.CloseLargeLine
        "arrow-right-s-line" -> IconGlyph.ArrowRightSLine
        "arrow-down-s-line" -> IconGlyph.ArrowDownSLine
        "building-line" -> IconGlyph.BuildingLine
        "error-warning-line" -> IconGlyph.ErrorWarningLine
        "terminal-box-line" -> IconGlyph.TerminalBoxLine
        "cloud-line" -> IconGlyph.CloudLine
        "mail-line" -> IconGlyph.MailLine
        "file-excel-line" -> IconGlyph.FileExcelLine
        "file-image-line" -> IconGlyph.FileImageLine
        "global-2-line" -> IconGlyph.Global2Line
        "qbot-fill" -> IconGlyph.QbotFill
        "qbot-line" -> IconGlyph.QbotLine
        "file-word-line" -> IconGlyph.FileWordLine
        "zip-fill" -> IconGlyph.ZipFill
        "camera-4-line" -> IconGlyph.Camera4Line
        "refresh-line" -> IconGlyph.RefreshLine
        "git-branch-line" -> IconGlyph.GitBranchLine
        "macbook-banned-line" -> IconGlyph.MacbookBannedLine
        "think-line" -> IconGlyph.ThinkLine
        "thumb-down-line" -> IconGlyph.ThumbDownLine
        "pin" -> IconGlyph.Pin
        "folder-2-line" -> IconGlyph.Folder2Line
        "integration-line" -> IconGlyph.IntegrationLine
        "folder-line" -> IconGlyph.FolderLine
        "unpin" -> IconGlyph.Unpin
        "settings-3-line" -> IconGlyph.Settings3Line
        "hammer-line" -> IconGlyph.HammerLine
        "contract-up-down-line" -> IconGlyph.ContractUpDownLine
        "quill-pen-ai-line" -> IconGlyph.QuillPenAiLine
        "checkbox-line" -> IconGlyph.CheckboxLine
        "palette-line" -> IconGlyph.PaletteLine
        "goggles-line" -> IconGlyph.GogglesLine
        "user-line" -> IconGlyph.UserLine
        "shield-keyhole-line" -> IconGlyph.ShieldKeyholeLine
        "file-copy-line" -> IconGlyph.FileCopyLine
        "broadcast-line" -> IconGlyph.BroadcastLine
        "cup-line" -> IconGlyph.CupLine
        "gift-line" -> IconGlyph.GiftLine
        "checkbox-blank-circle-line" -> IconGlyph.CheckboxBlankCircleLine
        "stop-mini-fill" -> IconGlyph.StopMiniFill
        "loader-line" -> IconGlyph.LoaderLine
        "artifact-line" -> IconGlyph.ArtifactLine
        "arrow-up-line" -> IconGlyph.ArrowUpLine
        "computer-banned-line-iconfont" -> IconGlyph.ComputerBannedLine
        "logout-box-r-line" -> IconGlyph.LogoutBoxRLine
        "markdown-line" -> IconGlyph.MarkdownLine
        "word-fill" -> IconGlyph.WordFill
        "vibe-coding-line" -> IconGlyph.VibeCodingLine
        "md-fill" -> IconGlyph.MdFill
        "close-circle-line" -> IconGlyph.CloseCircleLine
        "loader-4-line" -> IconGlyph.Loader4Line
        "thumb-up-line" -> IconGlyph.ThumbUpLine
        "play-circle-line" -> IconGlyph.PlayCircleLine
        "file-pdf-line" -> IconGlyph.FilePdfLine
        "folder-stack-line" -> IconGlyph.FolderStackLine
        "download-tray-line" -> IconGlyph.DownloadTrayLine
        "pie-chart-line" -> IconGlyph.PieChartLine
        "book-2-line" -> IconGlyph.Book2Line
        "pushpin-line" -> IconGlyph.PushpinLine
        "context-compacted-line" -> IconGlyph.ContextCompactedLine
        "group-line" -> IconGlyph.GroupLine
        "computer-line" -> IconGlyph.ComputerLine
        "voice-ai-line" -> IconGlyph.VoiceAiLine
        "github-fill" -> IconGlyph.GithubFill
        "code-banned-line" -> IconGlyph.CodeBannedLine
        "alnevio-line" -> IconGlyph.AlnevioLine
        "radar-line" -> IconGlyph.RadarLine
        "smartphone-line" -> IconGlyph.SmartphoneLine
        "qr-code-line" -> IconGlyph.QrCodeLine
        "ppt-fill" -> IconGlyph.PptFill
        "external-link-line" -> IconGlyph.ExternalLinkLine
        "add-large-line" -> IconGlyph.AddLargeLine
        "information-line" -> IconGlyph.InformationLine
        "image-3-line" -> IconGlyph.Image3Line
        "file-zip-line" -> IconGlyph.FileZipLine
        "chat-check-line" -> IconGlyph.ChatCheckLine
        "more-fill" -> IconGlyph.MoreFill
        "list-check-3-line" -> IconGlyph.ListCheck3
        "alert-line" -> IconGlyph.AlertLine
        "interrupted-line" -> IconGlyph.InterruptedLine
        "expert-line" -> IconGlyph.ExpertLine
        "mcp-line" -> IconGlyph.McpLine
        "calendar-line" -> IconGlyph.CalendarLine
        "delete-bin-7-line" -> IconGlyph.DeleteBin7Line
        "mail-unread-line" -> IconGlyph.MailUnreadLine
        "file-list-line" -> IconGlyph.FileListLine
        "mark-unread-line" -> IconGlyph.MarkUnreadLine
        "message-3-line" -> IconGlyph.Message3Line
        "install-line" -> IconGlyph.InstallLine
        "questionnaire-line" -> IconGlyph.QuestionnaireLine
        "file-code-line" -> IconGlyph.FileCodeLine
        else -> null
    }
    // Going through drawGlyph, and not straight to the body, means that name-based icons get the
    // same restart group and size fallback as direct calls. Unlike drawGlyph, this function has no
    // default for modifier, so callers must pass one.
    drawGlyph(
        glyph = glyph ?: fallback,
        size = size,
        color = color,
        modifier = modifier,
    )
}
