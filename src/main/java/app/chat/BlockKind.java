/*
 * Ten content block kinds; their declaration order fixes their ordinals.
 */
package app.chat;

public enum BlockKind {
    TEXT,
    TABLE,
    HTML_TABLE,
    CODE_FENCE,
    INDENTED_CODE,
    DIFF,
    LATEX,
    MERMAID,
    DETAILS,
    CENTERED_HTML;

    BlockKind() {
    }
}
