/*
 * Bundles what the new-task top picker needs: whether to show the context picker, the product, the
 * current environment and the workspace callback.
 */
package app.chat

import app.model.RemoteEnvironment

internal class NewTaskTopPickerState(val shouldShowContextPicker: Boolean, val currentProduct: TaskProduct, val currentEnvironment: RemoteEnvironment?, val onOpenWorkspace: () -> Unit) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NewTaskTopPickerState) {
            return false
        }
        val that = other as NewTaskTopPickerState
        // The callback is compared with ==, which for Kotlin lambdas without their own equals
        // means the same instance, so a newly created callback makes otherwise equal states
        // unequal.
        return if (this.shouldShowContextPicker != that.shouldShowContextPicker) false else if (this.currentProduct != that.currentProduct) false else if (this.currentEnvironment != that.currentEnvironment) false else if (this.onOpenWorkspace == that.onOpenWorkspace) true else false
    }

    override fun hashCode(): Int {
        val i = this.shouldShowContextPicker.hashCode().times(31).plus(this.currentProduct.hashCode()).times(31)
        // Equals ((flag*31 + product)*31 + environment)*31 + callback hash, with a null
        // environment counting as 0.
        return this.onOpenWorkspace.hashCode().plus(i.plus(this.currentEnvironment?.hashCode() ?: 0).times(31))
    }

    override fun toString(): String {
        return "NewTaskTopPickerState(shouldShowContextPicker=" + this.shouldShowContextPicker + ", currentProduct=" + this.currentProduct + ", currentEnvironment=" + this.currentEnvironment + ", onOpenWorkspace=" + this.onOpenWorkspace + ")"
    }
}
