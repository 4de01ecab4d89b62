/*
 * Immutable value pairing an elapsed time in milliseconds with the DataSource recorded before it.
 */
package app.telemetry

public data class ConsumedNetworkFresh(val elapsedMs: Long, val previousSource: DataSource) {
    public override fun toString(): String {
        return "ConsumedNetworkFresh(elapsedMs=" + this.elapsedMs + ", previousSource=" + this.previousSource + ")"
    }
}
