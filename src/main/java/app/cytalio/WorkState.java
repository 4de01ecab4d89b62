/*
 * Five work phases whose ordinals follow declaration order, with Working as 0.
 */
package app.cytalio;

public enum WorkState {
    Working, Resting, Pausing, Resuming, Unknown;
}
