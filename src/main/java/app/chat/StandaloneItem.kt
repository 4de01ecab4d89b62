/*
 * Wraps an Element as a UiToken whose equality, hash and string form all come from the wrapped
 * element.
 */
package app.chat

class StandaloneItem(val element: Element) : UiToken {
    override fun hashCode(): Int {
        return this.element.hashCode()
    }

    override fun toString(): String {
        return "Standalone(element=" + this.element + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StandaloneItem) {
            return false
        }
        return this.element == other.element
    }
}
