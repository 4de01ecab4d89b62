/*
 * Token categories that a syntax highlighter can assign, with NORMAL for plain text.
 */
package app.chat;

public enum SyntaxTokenKind {
    KEYWORD,
    METHOD,
    TYPE,
    MODIFIER,
    CONSTANT,
    VARIABLE,
    OPERATOR,
    PUNCTUATION,
    BRACE,
    BIG_BRACE,
    STRING,
    NUMBER,
    BOOLEAN,
    NULLISH,
    PROMISE,
    TAG,
    ATTR_NAME,
    ATTR_VALUE,
    DOCTYPE,
    COMMENT,
    DECORATOR,
    COMPONENT,
    NORMAL
}
