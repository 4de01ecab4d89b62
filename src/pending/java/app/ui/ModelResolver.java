package app.ui;

import app.sellerel.AgentUiUtils;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import util.collections.MapUtils;
import util.core.IconDefinitions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

/**
 * Holds the name-to-glyph table and a drawing function that uses the $changed/$default bit-flag
 * convention. It is abstract and has only static members, so it is never instantiated.
 */
public abstract class ModelResolver {

    // Icon names mapped to their glyphs.
    public static final Object iconsByName;

    static {
        // The string keys are what callers pass as the icon name, and several do not follow the
        // glyph's name (e.g. "list-check-3-line" maps to ListCheck3). Renaming a key breaks every
        // caller that uses the old string.
        IconDefinitions.IconEntry iconEntry = new IconDefinitions.IconEntry("calendar-line", IconGlyph.CalendarLine);
        IconDefinitions.IconEntry iconEntry2 = new IconDefinitions.IconEntry("account-box-line", IconGlyph.AccountBoxLine);
        IconDefinitions.IconEntry iconEntry3 = new IconDefinitions.IconEntry("alnevio-line", IconGlyph.AlnevioLine);
        IconDefinitions.IconEntry iconEntry4 = new IconDefinitions.IconEntry("building-line", IconGlyph.BuildingLine);
        IconDefinitions.IconEntry iconEntry5 = new IconDefinitions.IconEntry("user-line", IconGlyph.UserLine);
        IconDefinitions.IconEntry iconEntry6 = new IconDefinitions.IconEntry("unfollow-line", IconGlyph.UnfollowLine);
        IconDefinitions.IconEntry iconEntry7 = new IconDefinitions.IconEntry("archive-line", IconGlyph.ArchiveLine);
        IconDefinitions.IconEntry iconEntry8 = new IconDefinitions.IconEntry("pin", IconGlyph.Pin);
        IconDefinitions.IconEntry iconEntry9 = new IconDefinitions.IconEntry("pin-fill", IconGlyph.PinFill);
        IconDefinitions.IconEntry iconEntry10 = new IconDefinitions.IconEntry("unpin", IconGlyph.Unpin);
        IconDefinitions.IconEntry iconEntry11 = new IconDefinitions.IconEntry("mark-read-line", IconGlyph.MarkReadLine);
        IconDefinitions.IconEntry iconEntry12 = new IconDefinitions.IconEntry("mark-unread-line", IconGlyph.MarkUnreadLine);
        IconDefinitions.IconEntry iconEntry13 = new IconDefinitions.IconEntry("broadcast-line", IconGlyph.BroadcastLine);
        IconDefinitions.IconEntry iconEntry14 = new IconDefinitions.IconEntry("code-line", IconGlyph.CodeLine);
        IconDefinitions.IconEntry iconEntry15 = new IconDefinitions.IconEntry("computer-line", IconGlyph.ComputerLine);
        IconDefinitions.IconEntry iconEntry16 = new IconDefinitions.IconEntry("computer-banned-line-iconfont", IconGlyph.ComputerBannedLine);
        IconDefinitions.IconEntry iconEntry17 = new IconDefinitions.IconEntry("cup-line", IconGlyph.CupLine);
        IconDefinitions.IconEntry iconEntry18 = new IconDefinitions.IconEntry("delete-bin-7-line", IconGlyph.DeleteBin7Line);
        IconDefinitions.IconEntry iconEntry19 = new IconDefinitions.IconEntry("gift-line", IconGlyph.GiftLine);
        IconDefinitions.IconEntry iconEntry20 = new IconDefinitions.IconEntry("development-terminal-line", IconGlyph.DevelopmentTerminalLine);
        IconDefinitions.IconEntry iconEntry21 = new IconDefinitions.IconEntry("loader-line", IconGlyph.LoaderLine);
        IconDefinitions.IconEntry iconEntry22 = new IconDefinitions.IconEntry("loader-4-line", IconGlyph.Loader4Line);
        IconDefinitions.IconEntry iconEntry23 = new IconDefinitions.IconEntry("macbook-line", IconGlyph.MacbookLine);
        IconDefinitions.IconEntry iconEntry24 = new IconDefinitions.IconEntry("interrupted-line", IconGlyph.InterruptedLine);
        IconDefinitions.IconEntry iconEntry25 = new IconDefinitions.IconEntry("edit-line", IconGlyph.EditLine);
        IconDefinitions.IconEntry iconEntry26 = new IconDefinitions.IconEntry("arrow-left-s-line", IconGlyph.ArrowLeftSLine);
        IconDefinitions.IconEntry iconEntry27 = new IconDefinitions.IconEntry("arrow-right-s-line", IconGlyph.ArrowRightSLine);
        IconDefinitions.IconEntry iconEntry28 = new IconDefinitions.IconEntry("money-dollar-circle-line", IconGlyph.MoneyDollarCircleLine);
        IconDefinitions.IconEntry iconEntry29 = new IconDefinitions.IconEntry("notification-3-line", IconGlyph.Notification3Line);
        IconDefinitions.IconEntry iconEntry30 = new IconDefinitions.IconEntry("group-line", IconGlyph.GroupLine);
        IconDefinitions.IconEntry iconEntry31 = new IconDefinitions.IconEntry("sun-line", IconGlyph.SunLine);
        IconDefinitions.IconEntry iconEntry32 = new IconDefinitions.IconEntry("shield-check-line", IconGlyph.ShieldCheckLine);
        IconDefinitions.IconEntry iconEntry33 = new IconDefinitions.IconEntry("shield-keyhole-line", IconGlyph.ShieldKeyholeLine);
        IconDefinitions.IconEntry iconEntry34 = new IconDefinitions.IconEntry("mail-line", IconGlyph.MailLine);
        IconDefinitions.IconEntry iconEntry35 = new IconDefinitions.IconEntry("information-line", IconGlyph.InformationLine);
        IconDefinitions.IconEntry iconEntry36 = new IconDefinitions.IconEntry("refresh-line", IconGlyph.RefreshLine);
        IconDefinitions.IconEntry iconEntry37 = new IconDefinitions.IconEntry("pie-chart-line", IconGlyph.PieChartLine);
        IconDefinitions.IconEntry iconEntry38 = new IconDefinitions.IconEntry("logout-box-r-line", IconGlyph.LogoutBoxRLine);
        IconDefinitions.IconEntry iconEntry39 = new IconDefinitions.IconEntry("remote-control-line", IconGlyph.RemoteControlLine);
        IconDefinitions.IconEntry iconEntry40 = new IconDefinitions.IconEntry("settings-3-line", IconGlyph.Settings3Line);
        IconDefinitions.IconEntry iconEntry41 = new IconDefinitions.IconEntry("settings-line", IconGlyph.SettingsLine);
        IconDefinitions.IconEntry iconEntry42 = new IconDefinitions.IconEntry("filter-settings-line", IconGlyph.FilterSettingsLine);
        IconDefinitions.IconEntry iconEntry43 = new IconDefinitions.IconEntry("global-2-line", IconGlyph.Global2Line);
        IconDefinitions.IconEntry iconEntry44 = new IconDefinitions.IconEntry("qr-code-line", IconGlyph.QrCodeLine);
        IconDefinitions.IconEntry iconEntry45 = new IconDefinitions.IconEntry("integration-line", IconGlyph.IntegrationLine);
        IconDefinitions.IconEntry iconEntry46 = new IconDefinitions.IconEntry("add-line", IconGlyph.AddLine);
        IconDefinitions.IconEntry iconEntry47 = new IconDefinitions.IconEntry("add-large-line", IconGlyph.AddLargeLine);
        IconDefinitions.IconEntry iconEntry48 = new IconDefinitions.IconEntry("cloud-line", IconGlyph.CloudLine);
        IconDefinitions.IconEntry iconEntry49 = new IconDefinitions.IconEntry("arrow-down-line", IconGlyph.ArrowDownLine);
        IconDefinitions.IconEntry iconEntry50 = new IconDefinitions.IconEntry("arrow-down-s-line", IconGlyph.ArrowDownSLine);
        IconDefinitions.IconEntry iconEntry51 = new IconDefinitions.IconEntry("arrow-go-back-line", IconGlyph.ArrowGoBackLine);
        IconDefinitions.IconEntry iconEntry52 = new IconDefinitions.IconEntry("arrow-right-up-line", IconGlyph.ArrowRightUpLine);
        IconDefinitions.IconEntry iconEntry53 = new IconDefinitions.IconEntry("apps-line", IconGlyph.AppsLine);
        IconDefinitions.IconEntry iconEntry54 = new IconDefinitions.IconEntry("book-2-line", IconGlyph.Book2Line);
        IconDefinitions.IconEntry iconEntry55 = new IconDefinitions.IconEntry("palette-line", IconGlyph.PaletteLine);
        IconDefinitions.IconEntry iconEntry56 = new IconDefinitions.IconEntry("bug-line", IconGlyph.BugLine);
        IconDefinitions.IconEntry iconEntry57 = new IconDefinitions.IconEntry("github-fill", IconGlyph.GithubFill);
        IconDefinitions.IconEntry iconEntry58 = new IconDefinitions.IconEntry("git-branch-line", IconGlyph.GitBranchLine);
        IconDefinitions.IconEntry iconEntry59 = new IconDefinitions.IconEntry("install-line", IconGlyph.InstallLine);
        IconDefinitions.IconEntry iconEntry60 = new IconDefinitions.IconEntry("download-tray-line", IconGlyph.DownloadTrayLine);
        IconDefinitions.IconEntry iconEntry61 = new IconDefinitions.IconEntry("more-fill", IconGlyph.MoreFill);
        IconDefinitions.IconEntry iconEntry62 = new IconDefinitions.IconEntry("close-circle-line", IconGlyph.CloseCircleLine);
        IconDefinitions.IconEntry iconEntry63 = new IconDefinitions.IconEntry("close-line", IconGlyph.CloseLine);
        IconDefinitions.IconEntry iconEntry64 = new IconDefinitions.IconEntry("menu-6-line", IconGlyph.Menu6Line);
        IconDefinitions.IconEntry iconEntry65 = new IconDefinitions.IconEntry("mic-line", IconGlyph.MicLine);
        IconDefinitions.IconEntry iconEntry66 = new IconDefinitions.IconEntry("mic-off-line", IconGlyph.MicOffLine);
        IconDefinitions.IconEntry iconEntry67 = new IconDefinitions.IconEntry("voice-ai-line", IconGlyph.VoiceAiLine);
        IconDefinitions.IconEntry iconEntry68 = new IconDefinitions.IconEntry("arrow-up-line", IconGlyph.ArrowUpLine);
        IconDefinitions.IconEntry iconEntry69 = new IconDefinitions.IconEntry("close-large-line", IconGlyph.CloseLargeLine);
        IconDefinitions.IconEntry iconEntry70 = new IconDefinitions.IconEntry("check-line", IconGlyph.CheckLine);
        IconDefinitions.IconEntry iconEntry71 = new IconDefinitions.IconEntry("checkbox-circle-fill", IconGlyph.CheckboxCircleFill);
        IconDefinitions.IconEntry iconEntry72 = new IconDefinitions.IconEntry("checkbox-circle-line", IconGlyph.CheckboxCircleLine);
        IconDefinitions.IconEntry iconEntry73 = new IconDefinitions.IconEntry("checkbox-blank-circle-line", IconGlyph.CheckboxBlankCircleLine);
        IconDefinitions.IconEntry iconEntry74 = new IconDefinitions.IconEntry("checkbox-blank-line", IconGlyph.CheckboxBlankLine);
        IconDefinitions.IconEntry iconEntry75 = new IconDefinitions.IconEntry("checkbox-multiple-line", IconGlyph.CheckboxMultipleLine);
        IconDefinitions.IconEntry iconEntry76 = new IconDefinitions.IconEntry("checkbox-line", IconGlyph.CheckboxLine);
        IconDefinitions.IconEntry iconEntry77 = new IconDefinitions.IconEntry("error-warning-line", IconGlyph.ErrorWarningLine);
        IconDefinitions.IconEntry iconEntry78 = new IconDefinitions.IconEntry("message-3-line", IconGlyph.Message3Line);
        IconDefinitions.IconEntry iconEntry79 = new IconDefinitions.IconEntry("smartphone-line", IconGlyph.SmartphoneLine);
        IconDefinitions.IconEntry iconEntry80 = new IconDefinitions.IconEntry("radar-line", IconGlyph.RadarLine);
        IconDefinitions.IconEntry iconEntry81 = new IconDefinitions.IconEntry("chat-check-line", IconGlyph.ChatCheckLine);
        IconDefinitions.IconEntry iconEntry82 = new IconDefinitions.IconEntry("questionnaire-line", IconGlyph.QuestionnaireLine);
        IconDefinitions.IconEntry iconEntry83 = new IconDefinitions.IconEntry("thumb-down-line", IconGlyph.ThumbDownLine);
        IconDefinitions.IconEntry iconEntry84 = new IconDefinitions.IconEntry("thumb-up-line", IconGlyph.ThumbUpLine);
        IconDefinitions.IconEntry iconEntry85 = new IconDefinitions.IconEntry("terminal-box-line", IconGlyph.TerminalBoxLine);
        IconDefinitions.IconEntry iconEntry86 = new IconDefinitions.IconEntry("mcp-line", IconGlyph.McpLine);
        IconDefinitions.IconEntry iconEntry87 = new IconDefinitions.IconEntry("play-circle-line", IconGlyph.PlayCircleLine);
        IconDefinitions.IconEntry iconEntry88 = new IconDefinitions.IconEntry("edit-code-line", IconGlyph.EditCodeLine);
        IconDefinitions.IconEntry iconEntry89 = new IconDefinitions.IconEntry("alert-line", IconGlyph.AlertLine);
        IconDefinitions.IconEntry iconEntry90 = new IconDefinitions.IconEntry("list-check-3-line", IconGlyph.ListCheck3);
        IconDefinitions.IconEntry iconEntry91 = new IconDefinitions.IconEntry("infinity-line", IconGlyph.InfinityLine);
        IconDefinitions.IconEntry iconEntry92 = new IconDefinitions.IconEntry("expert-line", IconGlyph.ExpertLine);
        IconDefinitions.IconEntry iconEntry93 = new IconDefinitions.IconEntry("attachment-2-line", IconGlyph.Attachment2);
        IconDefinitions.IconEntry iconEntry94 = new IconDefinitions.IconEntry("contract-up-down-line", IconGlyph.ContractUpDownLine);
        IconDefinitions.IconEntry iconEntry95 = new IconDefinitions.IconEntry("expand-up-down-line", IconGlyph.ExpandUpDownLine);
        IconDefinitions.IconEntry iconEntry96 = new IconDefinitions.IconEntry("file-code-line", IconGlyph.FileCodeLine);
        IconDefinitions.IconEntry iconEntry97 = new IconDefinitions.IconEntry("file-copy-line", IconGlyph.FileCopyLine);
        IconDefinitions.IconEntry iconEntry98 = new IconDefinitions.IconEntry("file-excel-line", IconGlyph.FileExcelLine);
        IconDefinitions.IconEntry iconEntry99 = new IconDefinitions.IconEntry("file-image-line", IconGlyph.FileImageLine);
        IconDefinitions.IconEntry iconEntry100 = new IconDefinitions.IconEntry("file-line", IconGlyph.FileLine);
        IconDefinitions.IconEntry iconEntry101 = new IconDefinitions.IconEntry("artifact-line", IconGlyph.ArtifactLine);
        IconDefinitions.IconEntry iconEntry102 = new IconDefinitions.IconEntry("file-list-3-line", IconGlyph.FileList3Line);
        IconDefinitions.IconEntry iconEntry103 = new IconDefinitions.IconEntry("file-list-line", IconGlyph.FileListLine);
        IconDefinitions.IconEntry iconEntry104 = new IconDefinitions.IconEntry("file-pdf-line", IconGlyph.FilePdfLine);
        IconDefinitions.IconEntry iconEntry105 = new IconDefinitions.IconEntry("file-ppt-line", IconGlyph.FilePptLine);
        IconDefinitions.IconEntry iconEntry106 = new IconDefinitions.IconEntry("file-word-line", IconGlyph.FileWordLine);
        IconDefinitions.IconEntry iconEntry107 = new IconDefinitions.IconEntry("file-zip-line", IconGlyph.FileZipLine);
        IconDefinitions.IconEntry iconEntry108 = new IconDefinitions.IconEntry("html-5-line", IconGlyph.Html5Line);
        IconDefinitions.IconEntry iconEntry109 = new IconDefinitions.IconEntry("markdown-line", IconGlyph.MarkdownLine);
        IconDefinitions.IconEntry iconEntry110 = new IconDefinitions.IconEntry("mermaid-line", IconGlyph.MermaidLine);
        IconDefinitions.IconEntry iconEntry111 = new IconDefinitions.IconEntry("document-markdown-line", IconGlyph.DocumentMarkdownLine);
        IconDefinitions.IconEntry iconEntry112 = new IconDefinitions.IconEntry("play-fill", IconGlyph.PlayFill);
        IconDefinitions.IconEntry iconEntry113 = new IconDefinitions.IconEntry("stop-mini-fill", IconGlyph.StopMiniFill);
        IconDefinitions.IconEntry iconEntry114 = new IconDefinitions.IconEntry("image-3-line", IconGlyph.Image3Line);
        IconDefinitions.IconEntry iconEntry115 = new IconDefinitions.IconEntry("camera-4-line", IconGlyph.Camera4Line);
        IconDefinitions.IconEntry iconEntry116 = new IconDefinitions.IconEntry("folder-2-line", IconGlyph.Folder2Line);
        IconDefinitions.IconEntry iconEntry117 = new IconDefinitions.IconEntry("folder-line", IconGlyph.FolderLine);
        IconDefinitions.IconEntry iconEntry118 = new IconDefinitions.IconEntry("folder-forbid-line", IconGlyph.FolderForbidLine);
        IconDefinitions.IconEntry iconEntry119 = new IconDefinitions.IconEntry("folder-stack-line", IconGlyph.FolderStackLine);
        IconDefinitions.IconEntry iconEntry120 = new IconDefinitions.IconEntry("external-link-line", IconGlyph.ExternalLinkLine);
        IconDefinitions.IconEntry iconEntry121 = new IconDefinitions.IconEntry("lock-line", IconGlyph.LockLine);
        IconDefinitions.IconEntry iconEntry122 = new IconDefinitions.IconEntry("eye-close-line", IconGlyph.EyeCloseLine);
        IconDefinitions.IconEntry iconEntry123 = new IconDefinitions.IconEntry("book-open-line", IconGlyph.BookOpenLine);
        IconDefinitions.IconEntry iconEntry124 = new IconDefinitions.IconEntry("eye-line", IconGlyph.EyeLine);
        IconDefinitions.IconEntry iconEntry125 = new IconDefinitions.IconEntry("quill-pen-ai-line", IconGlyph.QuillPenAiLine);
        IconDefinitions.IconEntry iconEntry126 = new IconDefinitions.IconEntry("search-line", IconGlyph.SearchLine);
        IconDefinitions.IconEntry iconEntry127 = new IconDefinitions.IconEntry("vibe-coding-line", IconGlyph.VibeCodingLine);
        IconDefinitions.IconEntry iconEntry128 = new IconDefinitions.IconEntry("hammer-line", IconGlyph.HammerLine);
        IconDefinitions.IconEntry iconEntry129 = new IconDefinitions.IconEntry("todo-line", IconGlyph.TodoLine);
        IconDefinitions.IconEntry iconEntry130 = new IconDefinitions.IconEntry("think-line", IconGlyph.ThinkLine);
        IconDefinitions.IconEntry iconEntry131 = new IconDefinitions.IconEntry("code-banned-line", IconGlyph.CodeBannedLine);
        IconDefinitions.IconEntry iconEntry132 = new IconDefinitions.IconEntry("macbook-banned-line", IconGlyph.MacbookBannedLine);
        IconDefinitions.IconEntry iconEntry133 = new IconDefinitions.IconEntry("remote-line", IconGlyph.RemoteLine);
        IconDefinitions.IconEntry iconEntry134 = new IconDefinitions.IconEntry("file-fill", IconGlyph.FileFill);
        IconDefinitions.IconEntry iconEntry135 = new IconDefinitions.IconEntry("music-fill", IconGlyph.MusicFill);
        IconDefinitions.IconEntry iconEntry136 = new IconDefinitions.IconEntry("excel-fill", IconGlyph.ExcelFill);
        IconDefinitions.IconEntry iconEntry137 = new IconDefinitions.IconEntry("code-fill", IconGlyph.CodeFill);
        IconDefinitions.IconEntry iconEntry138 = new IconDefinitions.IconEntry("ppt-fill", IconGlyph.PptFill);
        IconDefinitions.IconEntry iconEntry139 = new IconDefinitions.IconEntry("terminal-fill", IconGlyph.TerminalFill);
        IconDefinitions.IconEntry iconEntry140 = new IconDefinitions.IconEntry("md-fill", IconGlyph.MdFill);
        IconDefinitions.IconEntry iconEntry141 = new IconDefinitions.IconEntry("pdf-fill", IconGlyph.PdfFill);
        IconDefinitions.IconEntry iconEntry142 = new IconDefinitions.IconEntry("txt-fill", IconGlyph.TxtFill);
        IconDefinitions.IconEntry iconEntry143 = new IconDefinitions.IconEntry("video-fill", IconGlyph.VideoFill);
        IconDefinitions.IconEntry iconEntry144 = new IconDefinitions.IconEntry("word-fill", IconGlyph.WordFill);
        IconDefinitions.IconEntry iconEntry145 = new IconDefinitions.IconEntry("html-fill", IconGlyph.HtmlFill);
        // The last entry is built inline rather than in a local. Keys must be unique, and which
        // entry wins on a duplicate is left to MapUtils.toMap. The result is stored as Object and
        // cast back to Map where it is read.
        iconsByName = MapUtils.toMap(new IconDefinitions.IconEntry[]{iconEntry, iconEntry2, iconEntry3, iconEntry4, iconEntry5, iconEntry6, iconEntry7, iconEntry8, iconEntry9, iconEntry10, iconEntry11, iconEntry12, iconEntry13, iconEntry14, iconEntry15, iconEntry16, iconEntry17, iconEntry18, iconEntry19, iconEntry20, iconEntry21, iconEntry22, iconEntry23, iconEntry24, iconEntry25, iconEntry26, iconEntry27, iconEntry28, iconEntry29, iconEntry30, iconEntry31, iconEntry32, iconEntry33, iconEntry34, iconEntry35, iconEntry36, iconEntry37, iconEntry38, iconEntry39, iconEntry40, iconEntry41, iconEntry42, iconEntry43, iconEntry44, iconEntry45, iconEntry46, iconEntry47, iconEntry48, iconEntry49, iconEntry50, iconEntry51, iconEntry52, iconEntry53, iconEntry54, iconEntry55, iconEntry56, iconEntry57, iconEntry58, iconEntry59, iconEntry60, iconEntry61, iconEntry62, iconEntry63, iconEntry64, iconEntry65, iconEntry66, iconEntry67, iconEntry68, iconEntry69, iconEntry70, iconEntry71, iconEntry72, iconEntry73, iconEntry74, iconEntry75, iconEntry76, iconEntry77, iconEntry78, iconEntry79, iconEntry80, iconEntry81, iconEntry82, iconEntry83, iconEntry84, iconEntry85, iconEntry86, iconEntry87, iconEntry88, iconEntry89, iconEntry90, iconEntry91, iconEntry92, iconEntry93, iconEntry94, iconEntry95, iconEntry96, iconEntry97, iconEntry98, iconEntry99, iconEntry100, iconEntry101, iconEntry102, iconEntry103, iconEntry104, iconEntry105, iconEntry106, iconEntry107, iconEntry108, iconEntry109, iconEntry110, iconEntry111, iconEntry112, iconEntry113, iconEntry114, iconEntry115, iconEntry116, iconEntry117, iconEntry118, iconEntry119, iconEntry120, iconEntry121, iconEntry122, iconEntry123, iconEntry124, iconEntry125, iconEntry126, iconEntry127, iconEntry128, iconEntry129, iconEntry130, iconEntry131, iconEntry132, iconEntry133, iconEntry134, iconEntry135, iconEntry136, iconEntry137, iconEntry138, iconEntry139, iconEntry140, iconEntry141, iconEntry142, iconEntry143, iconEntry144, iconEntry145, new IconDefinitions.IconEntry("zip-fill", IconGlyph.ZipFill)});
    }

    /**
     * Draws the glyph registered under name, or nothing if the name is unknown. In $changed each
     * parameter has a 3-bit slot: name at bit 1, modifier at bit 4, size at bit 7 and themedSize
     * at bit 10. Within a slot, 01 means unchanged and 10 means changed. Bit 0 of $changed is a
     * separate flag. In $default, bit 1 defaults the modifier, bit 2 the size and bit 3 the
     * themedSize; name has no default.
     */
    public static final void drawIcon(final String name, Modifier modifier, long size, long themedSize, Composer composer, final int $changed, final int $default) {
        final Modifier resolvedModifier;
        composer.startRestartGroup(1029476858);
        int $dirty = $changed;
        // The caller left the name slot empty, so compare here: 4 (slot 10) if it changed, 2 (slot
        // 01) if not.
        if (($changed & 6) == 0) {
            $dirty |= composer.changed(name) ? 4 : 2;
        }
        // A defaulted modifier sets both slot bits (48), which also satisfies the unchanged bit
        // the skip test looks for.
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= composer.changed(modifier) ? 32 : 16;
        }
        // Kept in a local because the same default bit is tested again when the real default size
        // is filled in.
        int useDefaultSize = $default & 4;
        if (useDefaultSize != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= composer.changed(size) ? 256 : 128;
        }
        // A defaulted themedSize short-circuits before composer.f and is marked unchanged (1024),
        // because its value only comes from the theme inside the body.
        if (($changed & 3072) == 0) {
            $dirty |= (($default & 8) == 0 && composer.changed(themedSize)) ? 2048 : 1024;
        }
        // Skip only when no argument changed and the composer allows skipping.
        if (($dirty & 1171) != 1170 || !composer.getSkipping()) {
            composer.startDefaults();
            // With bit 0 set and composer.getDefaultsInvalid() false, defaults are not recomputed and the values
            // passed in are used as they stand. The restart lambda always sets bit 0 and passes
            // already-resolved values, so this path reuses them.
            if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if (($default & 8) != 0) {
                    // -7169 is ~7168, which clears all three themedSize slot bits
                    // (1024|2048|4096). A defaulted themedSize is then forwarded with no flags and
                    // is never claimed unchanged.
                    $dirty &= -7169;
                }
                resolvedModifier = modifier;
            } else {
                // Only this path fills in defaults: the a1.o_2.a modifier, a size from
                // packIntSize(20), and the theme's size.
                resolvedModifier = ($default & 2) != 0 ? Modifier.Companion : modifier;
                if (useDefaultSize != 0) {
                    size = AgentUiUtils.packIntSize(20);
                }
                if (($default & 8) != 0) {
                    themedSize = ThemeLocals.getThemeLocals(composer).size;
                    // Same clearing as above. The theme value was just read, so the 1024
                    // "unchanged" mark set earlier no longer holds.
                    $dirty &= -7169;
                }
            }
            composer.endDefaults();
            // An unknown name draws nothing and throws nothing, so a mistyped key fails silently.
            IconGlyph iconGlyph = (IconGlyph) ((Map) iconsByName).get(name);
            if (iconGlyph != null) {
                // Remaps this function's slots to the callee's parameter order: glyph at bit 1,
                // size at 4, themedSize at 7, modifier at 10. (>>3)&1008 moves size and themedSize
                // from bits 7–12 down to 4–9, and (<<6)&7168 moves modifier from bits 4–6 up to
                // 10–12. The glyph slot stays 0 because name's flags say nothing about the
                // looked-up glyph.
                GlyphIcons.drawGlyph(iconGlyph, size, themedSize, resolvedModifier, composer, (($dirty >> 3) & 1008) | (($dirty << 6) & 7168), 0);
            }
        } else {
            // The skip path: arguments are kept exactly as passed, including any that were not yet
            // defaulted.
            composer.skipToGroupEnd();
            resolvedModifier = modifier;
        }
        // These finals are what the restart lambda replays, so it receives the resolved modifier
        // and sizes rather than the caller's raw arguments. $default is still forwarded unchanged.
        final Modifier restartModifier = resolvedModifier;
        final long restartSize = size;
        final long restartThemedSize = themedSize;
        ScopeUpdateScope scope = composer.endRestartGroup();
        // A null scope means no restart is registered and nothing is re-invoked later.
        if (scope != null) {
            scope.updateScope((Function2) new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Unit invoke(Object composerArg, Object changedArg) {
                    Composer restartComposer = (Composer) composerArg;
                    // Setting bit 0 makes the skip test fail (1171 includes bit 0, 1170 does not),
                    // so a restart always runs the body. It also sends the restart through the
                    // branch that keeps the passed values.
                    int changedFlags = $changed | 1;
                    ModelResolver.drawIcon(name, restartModifier, restartSize, restartThemedSize, restartComposer, changedFlags, $default);
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
