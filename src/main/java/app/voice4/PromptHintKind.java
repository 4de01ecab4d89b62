/*
 * Three prompt hint kinds; EmptyPromptLogLambda prints the chosen name in its log line.
 */
package app.voice4;

public enum PromptHintKind {
    None,
    ContinuationHint,
    DefaultEmpty
}
