/*
 * Resolves icon names to glyph constants through a fixed lookup table and draws the matching glyph
 * with Jetpack Compose. The table is built once in the static initializer. drawIcon looks the name
 * up on each run that is not skipped and hands the glyph, size, themedSize and modifier to
 * GlyphIcons.drawGlyph. drawIcon follows Compose's generated calling convention: change and
 * default bitmasks decide whether the call can be skipped, omitted arguments are filled between
 * startDefaults and endDefaults, and a restart lambda calls it again with the resolved arguments.
 * A name that is not in the table draws nothing.
 */
package app.ui;

import app.sellerel.AgentUiUtils;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

/**
 * Declared abstract with only static members, so it is used through iconsByName and drawIcon,
 * never through an instance. Every drawIcon call reads the same map, built once when the class
 * initializes.
 */
public abstract class ModelResolver {

    // Icon names mapped to their glyphs.
    public static final Object iconsByName;

    static {
        // Each pair maps a lowercase hyphenated key to an IconGlyph constant. These locals only
        // feed the array passed to mapOf below, so a new icon needs both a pair here and its
        // reference in that array, or an inline pair like the last one.
        Pair iconEntry = new Pair("calendar-line", IconGlyph.CalendarLine);
        Pair iconEntry2 = new Pair("account-box-line", IconGlyph.AccountBoxLine);
        Pair iconEntry3 = new Pair("alnevio-line", IconGlyph.AlnevioLine);
        Pair iconEntry4 = new Pair("building-line", IconGlyph.BuildingLine);
        Pair iconEntry5 = new Pair("user-line", IconGlyph.UserLine);
        Pair iconEntry6 = new Pair("unfollow-line", IconGlyph.UnfollowLine);
        Pair iconEntry7 = new Pair("archive-line", IconGlyph.ArchiveLine);
        Pair iconEntry8 = new Pair("pin", IconGlyph.Pin);
        Pair iconEntry9 = new Pair("pin-fill", IconGlyph.PinFill);
        Pair iconEntry10 = new Pair("unpin", IconGlyph.Unpin);
        Pair iconEntry11 = new Pair("mark-read-line", IconGlyph.MarkReadLine);
        Pair iconEntry12 = new Pair("mark-unread-line", IconGlyph.MarkUnreadLine);
        Pair iconEntry13 = new Pair("broadcast-line", IconGlyph.BroadcastLine);
        Pair iconEntry14 = new Pair("code-line", IconGlyph.CodeLine);
        Pair iconEntry15 = new Pair("computer-line", IconGlyph.ComputerLine);
        // Lookups compare the whole key string, so this glyph is found only under
        // "computer-banned-line-iconfont", suffix included. A caller passing
        // "computer-banned-line" gets no glyph and nothing is drawn.
        Pair iconEntry16 = new Pair("computer-banned-line-iconfont", IconGlyph.ComputerBannedLine);
        Pair iconEntry17 = new Pair("cup-line", IconGlyph.CupLine);
        Pair iconEntry18 = new Pair("delete-bin-7-line", IconGlyph.DeleteBin7Line);
        Pair iconEntry19 = new Pair("gift-line", IconGlyph.GiftLine);
        Pair iconEntry20 = new Pair("development-terminal-line", IconGlyph.DevelopmentTerminalLine);
        Pair iconEntry21 = new Pair("loader-line", IconGlyph.LoaderLine);
        Pair iconEntry22 = new Pair("loader-4-line", IconGlyph.Loader4Line);
        Pair iconEntry23 = new Pair("macbook-line", IconGlyph.MacbookLine);
        Pair iconEntry24 = new Pair("interrupted-line", IconGlyph.InterruptedLine);
        Pair iconEntry25 = new Pair("edit-line", IconGlyph.EditLine);
        Pair iconEntry26 = new Pair("arrow-left-s-line", IconGlyph.ArrowLeftSLine);
        Pair iconEntry27 = new Pair("arrow-right-s-line", IconGlyph.ArrowRightSLine);
        Pair iconEntry28 = new Pair("money-dollar-circle-line", IconGlyph.MoneyDollarCircleLine);
        Pair iconEntry29 = new Pair("notification-3-line", IconGlyph.Notification3Line);
        Pair iconEntry30 = new Pair("group-line", IconGlyph.GroupLine);
        Pair iconEntry31 = new Pair("sun-line", IconGlyph.SunLine);
        Pair iconEntry32 = new Pair("shield-check-line", IconGlyph.ShieldCheckLine);
        Pair iconEntry33 = new Pair("shield-keyhole-line", IconGlyph.ShieldKeyholeLine);
        Pair iconEntry34 = new Pair("mail-line", IconGlyph.MailLine);
        Pair iconEntry35 = new Pair("information-line", IconGlyph.InformationLine);
        Pair iconEntry36 = new Pair("refresh-line", IconGlyph.RefreshLine);
        Pair iconEntry37 = new Pair("pie-chart-line", IconGlyph.PieChartLine);
        Pair iconEntry38 = new Pair("logout-box-r-line", IconGlyph.LogoutBoxRLine);
        Pair iconEntry39 = new Pair("remote-control-line", IconGlyph.RemoteControlLine);
        Pair iconEntry40 = new Pair("settings-3-line", IconGlyph.Settings3Line);
        Pair iconEntry41 = new Pair("settings-line", IconGlyph.SettingsLine);
        Pair iconEntry42 = new Pair("filter-settings-line", IconGlyph.FilterSettingsLine);
        Pair iconEntry43 = new Pair("global-2-line", IconGlyph.Global2Line);
        Pair iconEntry44 = new Pair("qr-code-line", IconGlyph.QrCodeLine);
        Pair iconEntry45 = new Pair("integration-line", IconGlyph.IntegrationLine);
        Pair iconEntry46 = new Pair("add-line", IconGlyph.AddLine);
        Pair iconEntry47 = new Pair("add-large-line", IconGlyph.AddLargeLine);
        Pair iconEntry48 = new Pair("cloud-line", IconGlyph.CloudLine);
        Pair iconEntry49 = new Pair("arrow-down-line", IconGlyph.ArrowDownLine);
        Pair iconEntry50 = new Pair("arrow-down-s-line", IconGlyph.ArrowDownSLine);
        Pair iconEntry51 = new Pair("arrow-go-back-line", IconGlyph.ArrowGoBackLine);
        Pair iconEntry52 = new Pair("arrow-right-up-line", IconGlyph.ArrowRightUpLine);
        Pair iconEntry53 = new Pair("apps-line", IconGlyph.AppsLine);
        Pair iconEntry54 = new Pair("book-2-line", IconGlyph.Book2Line);
        Pair iconEntry55 = new Pair("palette-line", IconGlyph.PaletteLine);
        Pair iconEntry56 = new Pair("bug-line", IconGlyph.BugLine);
        Pair iconEntry57 = new Pair("github-fill", IconGlyph.GithubFill);
        Pair iconEntry58 = new Pair("git-branch-line", IconGlyph.GitBranchLine);
        Pair iconEntry59 = new Pair("install-line", IconGlyph.InstallLine);
        Pair iconEntry60 = new Pair("download-tray-line", IconGlyph.DownloadTrayLine);
        Pair iconEntry61 = new Pair("more-fill", IconGlyph.MoreFill);
        Pair iconEntry62 = new Pair("close-circle-line", IconGlyph.CloseCircleLine);
        Pair iconEntry63 = new Pair("close-line", IconGlyph.CloseLine);
        Pair iconEntry64 = new Pair("menu-6-line", IconGlyph.Menu6Line);
        Pair iconEntry65 = new Pair("mic-line", IconGlyph.MicLine);
        Pair iconEntry66 = new Pair("mic-off-line", IconGlyph.MicOffLine);
        Pair iconEntry67 = new Pair("voice-ai-line", IconGlyph.VoiceAiLine);
        Pair iconEntry68 = new Pair("arrow-up-line", IconGlyph.ArrowUpLine);
        Pair iconEntry69 = new Pair("close-large-line", IconGlyph.CloseLargeLine);
        Pair iconEntry70 = new Pair("check-line", IconGlyph.CheckLine);
        Pair iconEntry71 = new Pair("checkbox-circle-fill", IconGlyph.CheckboxCircleFill);
        Pair iconEntry72 = new Pair("checkbox-circle-line", IconGlyph.CheckboxCircleLine);
        Pair iconEntry73 = new Pair("checkbox-blank-circle-line", IconGlyph.CheckboxBlankCircleLine);
        Pair iconEntry74 = new Pair("checkbox-blank-line", IconGlyph.CheckboxBlankLine);
        Pair iconEntry75 = new Pair("checkbox-multiple-line", IconGlyph.CheckboxMultipleLine);
        Pair iconEntry76 = new Pair("checkbox-line", IconGlyph.CheckboxLine);
        Pair iconEntry77 = new Pair("error-warning-line", IconGlyph.ErrorWarningLine);
        Pair iconEntry78 = new Pair("message-3-line", IconGlyph.Message3Line);
        Pair iconEntry79 = new Pair("smartphone-line", IconGlyph.SmartphoneLine);
        Pair iconEntry80 = new Pair("radar-line", IconGlyph.RadarLine);
        Pair iconEntry81 = new Pair("chat-check-line", IconGlyph.ChatCheckLine);
        Pair iconEntry82 = new Pair("questionnaire-line", IconGlyph.QuestionnaireLine);
        Pair iconEntry83 = new Pair("thumb-down-line", IconGlyph.ThumbDownLine);
        Pair iconEntry84 = new Pair("thumb-up-line", IconGlyph.ThumbUpLine);
        Pair iconEntry85 = new Pair("terminal-box-line", IconGlyph.TerminalBoxLine);
        Pair iconEntry86 = new Pair("mcp-line", IconGlyph.McpLine);
        Pair iconEntry87 = new Pair("play-circle-line", IconGlyph.PlayCircleLine);
        Pair iconEntry88 = new Pair("edit-code-line", IconGlyph.EditCodeLine);
        Pair iconEntry89 = new Pair("alert-line", IconGlyph.AlertLine);
        // Here and for Attachment2 below, the constant name differs from the key. Callers must
        // pass the key string, e.g. "list-check-3-line", not a form built from the constant's
        // name.
        Pair iconEntry90 = new Pair("list-check-3-line", IconGlyph.ListCheck3);
        Pair iconEntry91 = new Pair("infinity-line", IconGlyph.InfinityLine);
        Pair iconEntry92 = new Pair("expert-line", IconGlyph.ExpertLine);
        Pair iconEntry93 = new Pair("attachment-2-line", IconGlyph.Attachment2);
        Pair iconEntry94 = new Pair("contract-up-down-line", IconGlyph.ContractUpDownLine);
        Pair iconEntry95 = new Pair("expand-up-down-line", IconGlyph.ExpandUpDownLine);
        Pair iconEntry96 = new Pair("file-code-line", IconGlyph.FileCodeLine);
        Pair iconEntry97 = new Pair("file-copy-line", IconGlyph.FileCopyLine);
        Pair iconEntry98 = new Pair("file-excel-line", IconGlyph.FileExcelLine);
        Pair iconEntry99 = new Pair("file-image-line", IconGlyph.FileImageLine);
        Pair iconEntry100 = new Pair("file-line", IconGlyph.FileLine);
        Pair iconEntry101 = new Pair("artifact-line", IconGlyph.ArtifactLine);
        Pair iconEntry102 = new Pair("file-list-3-line", IconGlyph.FileList3Line);
        Pair iconEntry103 = new Pair("file-list-line", IconGlyph.FileListLine);
        Pair iconEntry104 = new Pair("file-pdf-line", IconGlyph.FilePdfLine);
        Pair iconEntry105 = new Pair("file-ppt-line", IconGlyph.FilePptLine);
        Pair iconEntry106 = new Pair("file-word-line", IconGlyph.FileWordLine);
        Pair iconEntry107 = new Pair("file-zip-line", IconGlyph.FileZipLine);
        Pair iconEntry108 = new Pair("html-5-line", IconGlyph.Html5Line);
        Pair iconEntry109 = new Pair("markdown-line", IconGlyph.MarkdownLine);
        Pair iconEntry110 = new Pair("mermaid-line", IconGlyph.MermaidLine);
        Pair iconEntry111 = new Pair("document-markdown-line", IconGlyph.DocumentMarkdownLine);
        Pair iconEntry112 = new Pair("play-fill", IconGlyph.PlayFill);
        Pair iconEntry113 = new Pair("stop-mini-fill", IconGlyph.StopMiniFill);
        Pair iconEntry114 = new Pair("image-3-line", IconGlyph.Image3Line);
        Pair iconEntry115 = new Pair("camera-4-line", IconGlyph.Camera4Line);
        Pair iconEntry116 = new Pair("folder-2-line", IconGlyph.Folder2Line);
        Pair iconEntry117 = new Pair("folder-line", IconGlyph.FolderLine);
        Pair iconEntry118 = new Pair("folder-forbid-line", IconGlyph.FolderForbidLine);
        Pair iconEntry119 = new Pair("folder-stack-line", IconGlyph.FolderStackLine);
        Pair iconEntry120 = new Pair("external-link-line", IconGlyph.ExternalLinkLine);
        Pair iconEntry121 = new Pair("lock-line", IconGlyph.LockLine);
        Pair iconEntry122 = new Pair("eye-close-line", IconGlyph.EyeCloseLine);
        Pair iconEntry123 = new Pair("book-open-line", IconGlyph.BookOpenLine);
        Pair iconEntry124 = new Pair("eye-line", IconGlyph.EyeLine);
        Pair iconEntry125 = new Pair("quill-pen-ai-line", IconGlyph.QuillPenAiLine);
        Pair iconEntry126 = new Pair("search-line", IconGlyph.SearchLine);
        Pair iconEntry127 = new Pair("vibe-coding-line", IconGlyph.VibeCodingLine);
        Pair iconEntry128 = new Pair("hammer-line", IconGlyph.HammerLine);
        Pair iconEntry129 = new Pair("todo-line", IconGlyph.TodoLine);
        Pair iconEntry130 = new Pair("think-line", IconGlyph.ThinkLine);
        Pair iconEntry131 = new Pair("code-banned-line", IconGlyph.CodeBannedLine);
        Pair iconEntry132 = new Pair("macbook-banned-line", IconGlyph.MacbookBannedLine);
        Pair iconEntry133 = new Pair("remote-line", IconGlyph.RemoteLine);
        Pair iconEntry134 = new Pair("file-fill", IconGlyph.FileFill);
        Pair iconEntry135 = new Pair("music-fill", IconGlyph.MusicFill);
        Pair iconEntry136 = new Pair("excel-fill", IconGlyph.ExcelFill);
        Pair iconEntry137 = new Pair("code-fill", IconGlyph.CodeFill);
        Pair iconEntry138 = new Pair("ppt-fill", IconGlyph.PptFill);
        Pair iconEntry139 = new Pair("terminal-fill", IconGlyph.TerminalFill);
        Pair iconEntry140 = new Pair("md-fill", IconGlyph.MdFill);
        Pair iconEntry141 = new Pair("pdf-fill", IconGlyph.PdfFill);
        Pair iconEntry142 = new Pair("txt-fill", IconGlyph.TxtFill);
        Pair iconEntry143 = new Pair("video-fill", IconGlyph.VideoFill);
        Pair iconEntry144 = new Pair("word-fill", IconGlyph.WordFill);
        Pair iconEntry145 = new Pair("html-fill", IconGlyph.HtmlFill);
        // The last entry is built inline rather than in a local. Keys must be unique, and which
        // entry wins on a duplicate is left to MapsKt.mapOf. The result is stored as Object and
        // cast back to Map where it is read.
        iconsByName = MapsKt.mapOf(new Pair[]{iconEntry, iconEntry2, iconEntry3, iconEntry4, iconEntry5, iconEntry6, iconEntry7, iconEntry8, iconEntry9, iconEntry10, iconEntry11, iconEntry12, iconEntry13, iconEntry14, iconEntry15, iconEntry16, iconEntry17, iconEntry18, iconEntry19, iconEntry20, iconEntry21, iconEntry22, iconEntry23, iconEntry24, iconEntry25, iconEntry26, iconEntry27, iconEntry28, iconEntry29, iconEntry30, iconEntry31, iconEntry32, iconEntry33, iconEntry34, iconEntry35, iconEntry36, iconEntry37, iconEntry38, iconEntry39, iconEntry40, iconEntry41, iconEntry42, iconEntry43, iconEntry44, iconEntry45, iconEntry46, iconEntry47, iconEntry48, iconEntry49, iconEntry50, iconEntry51, iconEntry52, iconEntry53, iconEntry54, iconEntry55, iconEntry56, iconEntry57, iconEntry58, iconEntry59, iconEntry60, iconEntry61, iconEntry62, iconEntry63, iconEntry64, iconEntry65, iconEntry66, iconEntry67, iconEntry68, iconEntry69, iconEntry70, iconEntry71, iconEntry72, iconEntry73, iconEntry74, iconEntry75, iconEntry76, iconEntry77, iconEntry78, iconEntry79, iconEntry80, iconEntry81, iconEntry82, iconEntry83, iconEntry84, iconEntry85, iconEntry86, iconEntry87, iconEntry88, iconEntry89, iconEntry90, iconEntry91, iconEntry92, iconEntry93, iconEntry94, iconEntry95, iconEntry96, iconEntry97, iconEntry98, iconEntry99, iconEntry100, iconEntry101, iconEntry102, iconEntry103, iconEntry104, iconEntry105, iconEntry106, iconEntry107, iconEntry108, iconEntry109, iconEntry110, iconEntry111, iconEntry112, iconEntry113, iconEntry114, iconEntry115, iconEntry116, iconEntry117, iconEntry118, iconEntry119, iconEntry120, iconEntry121, iconEntry122, iconEntry123, iconEntry124, iconEntry125, iconEntry126, iconEntry127, iconEntry128, iconEntry129, iconEntry130, iconEntry131, iconEntry132, iconEntry133, iconEntry134, iconEntry135, iconEntry136, iconEntry137, iconEntry138, iconEntry139, iconEntry140, iconEntry141, iconEntry142, iconEntry143, iconEntry144, iconEntry145, new Pair("zip-fill", IconGlyph.ZipFill)});
    }

    /**
     * Draws the glyph registered under name, or nothing if the name is absent. modifier, size and
     * themedSize are optional: bits 2, 4 and 8 of $default mark them as omitted. Omitted values
     * become Modifier.Companion, the result of packIntSize(20), and the theme's textPrimary.
     * $changed holds a two-bit state per argument at bits 1-2, 4-5, 7-8 and 10-11, plus bit 0.
     * Must be called inside a composition with a live composer.
     */
    public static final void drawIcon(final String name, Modifier modifier, long size, long themedSize, Composer composer, final int $changed, final int $default) {
        final Modifier resolvedModifier;
        // Opens a restart group that endRestartGroup below must close on every path, including the
        // skip branch. The constant is this group's key.
        composer.startRestartGroup(1029476858);
        // $dirty starts from the caller's flags. For each argument whose state is still zero, it
        // gains "unchanged" (the lower bit of the pair) or "changed" (the upper bit) by asking the
        // composer. For name these are 2 and 4.
        int $dirty = $changed;
        // Only when the caller left name's two bits at zero is the composer asked; otherwise the
        // caller's state is used as given.
        if (($changed & 6) == 0) {
            $dirty |= composer.changed(name) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            // An omitted modifier gets both bits (48). This counts as unchanged in the skip test
            // because its lower bit, 16, is set.
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= composer.changed(modifier) ? 32 : 16;
        }
        int useDefaultSize = $default & 4;
        if (useDefaultSize != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            // Same pattern for size: 256 means changed and 128 unchanged. An omitted size gets
            // 384, so it never blocks skipping.
            $dirty |= composer.changed(size) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            // An omitted themedSize is recorded as unchanged (1024) without asking the composer,
            // since its value is resolved later from the theme.
            $dirty |= (($default & 8) == 0 && composer.changed(themedSize)) ? 2048 : 1024;
        }
        // Skip only when no argument changed and the composer allows skipping.
        if (($dirty & 1171) != 1170 || !composer.getSkipping()) {
            // The mask 1171 keeps bit 0 and each argument's lower bit, and only 1170 allows
            // skipping. For example, a changed name contributes 4 instead of 2, so the masked
            // value is 1168 and the body runs. Any call with bit 0 set gives an odd value and also
            // runs.
            composer.startDefaults();
            // With bit 0 set and composer.getDefaultsInvalid() false, defaults are not recomputed and the values
            // passed in are used as they stand. The restart lambda always sets bit 0 and passes
            // already-resolved values, so this path reuses them.
            if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                // Only the defaults group's contents are skipped here; the values passed in are
                // kept as they are.
                composer.skipToGroupEnd();
                if (($default & 8) != 0) {
                    // -7169 is the complement of 7168 and clears bits 10 to 12. This drops
                    // themedSize's recorded state, so its slot reaches drawGlyph below as zero,
                    // meaning unknown.
                    $dirty &= -7169;
                }
                resolvedModifier = modifier;
            } else {
                // Modifier.Companion is the empty modifier, used when bit 2 of $default marks this
                // argument as omitted.
                resolvedModifier = ($default & 2) != 0 ? Modifier.Companion : modifier;
                if (useDefaultSize != 0) {
                    // Overwrites the parameter itself, so the copies made for the restart lambda
                    // hold the resolved size rather than the caller's placeholder.
                    size = AgentUiUtils.packIntSize(20);
                }
                if (($default & 8) != 0) {
                    // Read through the composer, so this default follows whatever theme encloses
                    // the call.
                    themedSize = ThemeLocals.getThemeLocals(composer).textPrimary;
                    // Same clearing as in the reuse branch, applied to the value just read from
                    // the theme.
                    $dirty &= -7169;
                }
            }
            // Closes the defaults group opened above; every value used from here on is resolved.
            composer.endDefaults();
            // Lookup is an exact, case-sensitive match on the whole key, and an unmatched name
            // yields null.
            IconGlyph iconGlyph = (IconGlyph) ((Map) iconsByName).get(name);
            // With no glyph nothing is emitted, yet the group is still closed and the restart
            // scope still registered below.
            if (iconGlyph != null) {
                // Remaps the flags to drawGlyph's argument order. Shifting right by 3 and masking
                // with 1008 moves size's bits 7-9 to 4-6 and themedSize's bits 10-12 to 7-9.
                // Shifting left by 6 and masking with 7168 moves modifier's bits 4-6 to 10-12. The
                // glyph's slot, bits 1-3, stays zero, and name's state is not forwarded. For
                // example, an unchanged modifier (16) becomes 1024.
                GlyphIcons.drawGlyph(iconGlyph, size, themedSize, resolvedModifier, composer, (($dirty >> 3) & 1008) | (($dirty << 6) & 7168), 0);
            }
        } else {
            // Nothing changed and skipping is allowed, so the composer keeps the previous output,
            // and size and themedSize keep their incoming values.
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        // Java allows only effectively final locals to be captured, and size and themedSize may
        // have been reassigned to defaults, so copies are taken after they are resolved.
        final Modifier restartModifier = resolvedModifier;
        final long restartSize = size;
        final long restartThemedSize = themedSize;
        // Returns null when the composer has no scope to register for this group; then no lambda
        // is attached.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Registered so the composer can run this call again by itself. name and $default come
            // straight from the parameters; the other arguments come from the resolved copies.
            scope.updateScope((Function2) new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Unit invoke(Object composerArg, Object changedArg) {
                    Composer restartComposer = (Composer) composerArg;
                    // Setting bit 0 makes the masked dirty value odd, so a restarted call can
                    // never take the skip branch.
                    int changedFlags = $changed | 1;
                    // Uses the composer supplied at restart time; the outer composer parameter is
                    // not captured by the lambda.
                    ModelResolver.drawIcon(name, restartModifier, restartSize, restartThemedSize, restartComposer, changedFlags, $default);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
