/*
 * Holds three regexes. The first matches a line like "[^n]: text" with up to three leading spaces,
 * capturing the label and the text. The second matches a line indented by a tab or by two or more
 * whitespace characters. The third matches "[^n]" anywhere, capturing the label.
 */
package app.chat;

import kotlin.text.Regex;

public abstract class ReferencePatterns {
   public static final Regex referenceDefinition = new Regex("^\\s{0,3}\\[\\^([^\\]\\s]+)]:\\s*(\\S.*)$");
   public static final Regex indentedLine = new Regex("^(?:\\s{2,}|\\t)\\S.*$");
   public static final Regex referenceLink = new Regex("\\[\\^([^\\]\\s]+)]");
}
