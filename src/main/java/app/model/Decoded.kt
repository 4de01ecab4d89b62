/*
 * Carries a TaskActivityEnvelope as a ChangeObserver value.
 */
package app.model

data class Decoded(val envelope: TaskActivityEnvelope) : ChangeObserver
