/*
 * Two-value enum naming a sync direction, either Pull or Push.
 */
package sync.mode;

public enum Direction {
    Pull,
    Push
}
