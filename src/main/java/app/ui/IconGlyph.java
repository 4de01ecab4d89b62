/*
 * Maps each named icon to a one-character string held in glyph. Every code point used lies in the
 * Unicode Private Use Area, so the text only shows the intended symbol when drawn with a font that
 * defines those points. Constants are grouped by the section comments, which carry no runtime
 * meaning. Lookup by name goes through the generated valueOf, and ordinal() follows declaration
 * order, so renaming or reordering constants changes what those return.
 */
package app.ui;

public enum IconGlyph {
    // === Navigation/UI ===

    CalendarLine("\ue681"),
    AccountBoxLine("\ue66d"),
    AlnevioLine("\ue614"),
    BuildingLine("\ue673"),
    UserLine("\ue674"),
    UnfollowLine("\ue67c"),
    ArchiveLine("\ue667"),
    Pin("\ue60b"),
    PinFill("\ue66f"),
    Unpin("\ue603"),
    MarkReadLine("\ue66b"),
    MarkUnreadLine("\ue646"),
    BroadcastLine("\ue65c"),
    CodeLine("\ue653"),
    ComputerLine("\ue650"),
    ComputerBannedLine("\ue67e"),
    CupLine("\ue64d"),
    DeleteBin7Line("\ue651"),
    GiftLine("\ue639"),

    /**
     * Declaration position also fixes compareTo order, since enum comparison uses ordinal.
     */
    DevelopmentTerminalLine("\ue64e"),
    LoaderLine("\ue62c"),
    Loader4Line("\ue637"),
    MacbookLine("\ue62f"),
    InterruptedLine("\ue612"),
    ContextCompactedLine("\ue7d2"),
    EditLine("\ue649"),
    ArrowLeftSLine("\ue663"),
    ArrowRightSLine("\ue666"),
    MoneyDollarCircleLine("\ue621"),

    // === Notifications/Status ===
    Notification3Line("\ue61d"),
    GroupLine("\ue632"),
    SunLine("\ue60a"),
    ShieldCheckLine("\ue677"),
    ShieldKeyholeLine("\ue601"),
    MailLine("\ue629"),
    InformationLine("\ue631"),
    RefreshLine("\ue615"),
    PieChartLine("\ue620"),
    LogoutBoxRLine("\ue624"),
    RemoteLine("\ue680"),
    RemoteControlLine("\ue613"),

    // === Settings ===
    Settings3Line("\ue606"),
    SettingsLine("\ue60c"),
    FilterSettingsLine("\ue670"),
    Global2Line("\ue634"),
    QrCodeLine("\ue61e"),
    IntegrationLine("\ue61f"),

    // === Actions ===
    AddLine("\ue66a"),
    AddLargeLine("\ue66e"),
    CloudLine("\ue63c"),
    ArrowDownLine("\ue669"),
    ArrowDownSLine("\ue66c"),
    ArrowGoBackLine("\ue665"),
    ArrowRightUpLine("\ue662"),
    AppsLine("\ue668"),
    Book2Line("\ue661"),
    PaletteLine("\ue618"),
    BugLine("\ue65f"),
    GithubFill("\ue62a"),
    GitBranchLine("\ue61b"),
    InstallLine("\ue609"),
    DownloadTrayLine("\ue63e"),

    // === More/Menu ===
    MoreFill("\ue626"),
    CloseCircleLine("\ue67d"),
    CloseLine("\ue659"),
    Menu6Line("\ue628"),

    // === Input/Chat ===
    MicLine("\ue611"),
    ArrowUpLine("\ue664"),
    // === Check/Status ===
    CloseLargeLine("\ue656"),
    CheckLine("\ue660"),
    CheckboxCircleFill("\ue65e"),
    CheckboxCircleLine("\ue65a"),
    CheckboxBlankCircleLine("\ue65b"),
    CheckboxBlankLine("\ue654"),
    CheckboxMultipleLine("\ue658"),
    CheckboxLine("\ue655"),
    ErrorWarningLine("\ue652"),
    Message3Line("\ue617"),
    SmartphoneLine("\ue60f"),
    RadarLine("\ue616"),
    ChatCheckLine("\ue65d"),
    QuestionnaireLine("\ue623"),
    ThumbDownLine("\ue67b"),
    ThumbUpLine("\ue60e"),
    TerminalBoxLine("\ue604"),
    McpLine("\ue62b"),
    PlayCircleLine("\ue679"),
    EditCodeLine("\ue676"),
    AlertLine("\ue678"),
    ListCheck3("\ue62e"),
    InfinityLine("\ue671"),
    ExpertLine("\ue672"),
    Attachment2("\ue64f"),
    ContractUpDownLine("\ue641"),
    ExpandUpDownLine("\ue648"),

    // === File Type Icons ===
    FileFill("\ue682"),
    MusicFill("\ue683"),
    ExcelFill("\ue684"),
    CodeFill("\ue685"),
    PptFill("\ue686"),
    TerminalFill("\ue687"),
    MdFill("\ue688"),
    PdfFill("\ue689"),
    TxtFill("\ue68a"),
    VideoFill("\ue68b"),
    WordFill("\ue68c"),
    HtmlFill("\ue68d"),
    ZipFill("\ue68e"),

    /**
     * This run sits under no heading after the file-type block; its placement here has no effect
     * beyond ordinal order.
     */
    FilterLine("\ue68f"),
    GogglesLine("\ue690"),
    Share2Line("\ue691"),
    Pending2Line("\ue692"),
    ShieldCheck2Line("\ue693"),
    QbotLine("\ue694"),
    QbotFill("\ue698"),

    // === Line File Type Icons ===
    FileCodeLine("\ue64c"),
    FileCopyLine("\ue635"),
    FileExcelLine("\ue636"),
    FileImageLine("\ue645"),
    FileLine("\ue642"),
    ArtifactLine("\ue675"),
    FileList3Line("\ue622"),
    FileListLine("\ue63f"),
    FilePdfLine("\ue643"),
    FilePptLine("\ue640"),
    FileWordLine("\ue63d"),
    FileZipLine("\ue644"),

    // === File Content Icons ===
    Html5Line("\ue625"),
    MarkdownLine("\ue61a"),
    MermaidLine("\ue67a"),
    DocumentMarkdownLine("\ue633"),
    // === Media/File ===
    PlayFill("\ue61c"),
    StopMiniFill("\ue60d"),
    Image3Line("\ue630"),
    Camera4Line("\ue657"),
    Folder2Line("\ue63b"),
    FolderLine("\ue62d"),
    FolderForbidLine("\ue67f"),
    FolderStackLine("\ue638"),
    ExternalLinkLine("\ue63a"),

    // === Auth ===
    LockLine("\ue610"),
    EyeCloseLine("\ue64b"),
    BookOpenLine("\ue602"),
    EyeLine("\ue647"),

    // === AI/Other ===
    QuillPenAiLine("\ue607"),
    SearchLine("\ue605"),
    VibeCodingLine("\ue600"),
    HammerLine("\ue619"),
    TodoLine("\ue608"),
    ThinkLine("\ue756"),
    CodeBannedLine("\ue64a"),
    MacbookBannedLine("\ue627"),

    /**
     * MicOffLine and VoiceAiLine use code points outside the e6xx run that the neighbouring
     * constants draw from; lookup treats them no differently.
     */
    MicOffLine("\ue800"),
    VoiceAiLine("\uece6"),
    MailUnreadLine("\ue695"),
    PushpinLine("\ue696"),
    StopCircleLine("\ue697"),

    /**
     * From here on the glyphs sit in the f2xx range; ModelUltimateLine through ModelLeafLine take
     * the consecutive points f202 to f20f.
     */
    AlnevioBrain3Line("\uf201"),

    ModelUltimateLine("\uf202"),
    ModelPerformanceLine("\uf203"),
    ModelFlashlightLine("\uf204"),
    ModelFlaskLine("\uf205"),
    ModelQwenLine("\uf206"),
    ModelShieldCheckLine("\uf207"),
    ModelAutoLine("\uf208"),
    ModelEfficientLine("\uf209"),
    ModelLiteLine("\uf20a"),
    ModelGlmLine("\uf20b"),
    ModelKimiFill("\uf20c"),
    ModelDeepseekLine("\uf20d"),
    ModelMinimaxFill("\uf20e"),
    ModelLeafLine("\uf20f"),

    QoderworkLine("\uf210"),

    QuestLine("\uf211"),
    ShareForwardFill("\uf212"),

    /**
     * The semicolon closes the constant list; Java requires it before the static field, instance
     * field and constructor below.
     */
    WorkspaceYoloLine("\uf213");

    /**
     * Static fields initialize in textual order after all constants are built, so Companion is
     * still null while any constant's constructor runs and is set once class initialization
     * finishes.
     */
    public static final IconGlyphCompanion Companion = new IconGlyphCompanion();
    /**
     * Set once per constant from the constructor argument and never reassigned.
     */
    public final String glyph;

    /**
     * Enum constructors are implicitly private, so only the constant list above can supply a
     * glyph.
     */
    IconGlyph(String glyph) {
        this.glyph = glyph;
    }
}
