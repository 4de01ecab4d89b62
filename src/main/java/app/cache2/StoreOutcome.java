/*
 * Lists the three outcomes a store attempt can report.
 */
package app.cache2;

public enum StoreOutcome {
	Stored,
	AlreadyCovered,
	RejectedContiguity;
}
