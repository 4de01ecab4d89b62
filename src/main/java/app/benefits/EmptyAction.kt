/*
 * A no-op action for places that need a () -> Unit callback.
 */
package app.benefits

internal class EmptyAction : () -> Unit {
  override fun invoke() {}
  
}
