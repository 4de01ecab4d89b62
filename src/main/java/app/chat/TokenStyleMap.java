/*
 * Builds, once when the class loads, an int array indexed by SyntaxTokenKind ordinal. It gives
 * each of the twenty-three listed kinds a distinct number from 1 to 23, in the order of the writes
 * below, and any kind not listed keeps 0. Each write has its own NoSuchFieldError catch, so if a
 * named constant is absent at run time only that slot stays 0 and the rest are still filled.
 */
package app.chat;

// Maps each TokenKind ordinal to its switch case index.
public abstract class TokenStyleMap {
    public static final int[] $SwitchMap$chat$TokenKind;

    static {
        // Array length follows the enum's size at run time, so kinds without a write below get a
        // slot holding 0 rather than an index error.
        int[] is = new int[SyntaxTokenKind.values().length];
        try {
            is[SyntaxTokenKind.KEYWORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.METHOD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.MODIFIER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.CONSTANT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.VARIABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.OPERATOR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.PUNCTUATION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.BRACE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.BIG_BRACE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.NUMBER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.BOOLEAN.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.NULLISH.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.PROMISE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.TAG.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.ATTR_NAME.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.ATTR_VALUE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.DOCTYPE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.COMMENT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.DECORATOR.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            is[SyntaxTokenKind.COMPONENT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // NORMAL is written last and gets 23, so a kind added here needs the next free number
            // to keep every kind on its own case.
            is[SyntaxTokenKind.NORMAL.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$chat$TokenKind = is;
    }
}
