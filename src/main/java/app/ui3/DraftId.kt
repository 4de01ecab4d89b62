/*
 * Identity wrapper for a draft id: two instances are equal and hash alike exactly when their
 * draftId strings are equal.
 */
package app.ui3

class DraftId(val draftId: String) {

    override operator fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is DraftId) {
                return false
            }

            if (!(this.draftId == other.draftId)) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return draftId.hashCode()
    }

    override fun toString(): String {
        return "Draft(draftId=$draftId)"
    }
}
