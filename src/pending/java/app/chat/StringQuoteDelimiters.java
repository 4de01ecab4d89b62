package app.chat;

import java.util.List;

public abstract class StringQuoteDelimiters {
    /**
     * Delimiter tables per language, ordered longest first so that triple quotes match before
     * single quotes. The second constructor argument is a per-delimiter mode value passed through
     * to StringDelimiter.
     */
    public static final List pythonStringQuotes = Wb.s_2.g0(new StringDelimiter[]{new StringDelimiter("\"\"\"", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 2)});
    public static final List backtickQuotes = Wb.s_2.g0(new StringDelimiter[]{new StringDelimiter("`", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
    public static final List pythonAllQuotes = Wb.s_2.g0(new StringDelimiter[]{new StringDelimiter("\"\"\"", 4), new StringDelimiter("'''", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
    public static final List simpleQuotes = Wb.s_2.g0(new StringDelimiter[]{new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
}
