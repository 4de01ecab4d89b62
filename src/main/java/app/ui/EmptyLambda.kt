/*
 * A reusable () -> Unit whose invoke does nothing.
 */
package app.ui

class EmptyLambda : () -> Unit {
    override fun invoke() {}
}
