package app.model;

import app.ui.IconGlyph;

/**
 * Tool catalog.
 *
 * Each tool has a display label and an icon glyph.
 */
public enum ToolKind {

    FILE_EDIT("Edit", IconGlyph.EditLine),
    FILE_WRITE("Write", IconGlyph.EditLine),
    FILE_READ("Read", IconGlyph.BookOpenLine),
    BASH("Bash", IconGlyph.TerminalBoxLine),
    MCP("MCP", IconGlyph.McpLine),
    SEARCH("Search", IconGlyph.SearchLine),
    WEB_SEARCH("Web Search", IconGlyph.Global2Line),
    WEB_FETCH("Web Fetch", IconGlyph.ExternalLinkLine),
    UPDATE_TODOS("Update todos", IconGlyph.CheckboxMultipleLine),
    SUB_AGENT("Sub-Agent", IconGlyph.Message3Line),
    IMAGE_GEN("Image Generation", IconGlyph.QuillPenAiLine),
    /**
     * GENERIC shares the BASH glyph; FILE_EDIT and FILE_WRITE also share a glyph, so glyphs do not
     * identify a tool.
     */
    SKILL("Skill", IconGlyph.VibeCodingLine),
    ENTER_PLAN_MODE("Enter Plan Mode", IconGlyph.Book2Line),
    GENERIC("Tool", IconGlyph.TerminalBoxLine);

    /**
     * Shared companion instance, created once when the enum class initialises.
     */
    public static final ToolUseClassifier Companion = ToolUseClassifier.INSTANCE;

    /** Display label. */
    public final String label;

    /** Icon glyph. */
    public final IconGlyph icon;

    ToolKind(String label, IconGlyph icon) {
        this.label = label;
        this.icon = icon;
    }

    /** Whether this is one of the file tools. */
    public boolean isFileTool() {
        // Only the three FILE_ constants count; for example, SEARCH is not a file tool.
        return this == FILE_EDIT || this == FILE_WRITE || this == FILE_READ;
    }
}
