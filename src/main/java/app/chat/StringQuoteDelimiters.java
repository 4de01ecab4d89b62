/*
 * Fixed lists of string-quote delimiters for syntax highlighting. Each entry pairs a delimiter
 * text with an integer argument.
 */
package app.chat;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class StringQuoteDelimiters {
    /**
     * In these lists, the triple-quote entries come before the single-character quotes they begin
     * with.
     */
    public static final List<StringDelimiter> pythonStringQuotes = CollectionsKt.listOf(new StringDelimiter[]{new StringDelimiter("\"\"\"", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 2)});
    public static final List<StringDelimiter> backtickQuotes = CollectionsKt.listOf(new StringDelimiter[]{new StringDelimiter("`", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
    public static final List<StringDelimiter> pythonAllQuotes = CollectionsKt.listOf(new StringDelimiter[]{new StringDelimiter("\"\"\"", 4), new StringDelimiter("'''", 4), new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
    /**
     * This list holds only the double and single quote entries.
     */
    public static final List<StringDelimiter> simpleQuotes = CollectionsKt.listOf(new StringDelimiter[]{new StringDelimiter("\"", 6), new StringDelimiter("'", 6)});
}
