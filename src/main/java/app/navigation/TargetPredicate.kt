/*
 * Compares each entry's id with the target's id: mode 0 accepts a different id, and any other mode
 * accepts the same id.
 */
package app.navigation

import app.navigation.QOverlayEntry as BenefitsRepository

class TargetPredicate(
    private val target: BenefitsRepository,
    private val mode: Int,
) : (BenefitsRepository) -> Boolean {
    override fun invoke(entry: BenefitsRepository): Boolean = when (mode) {
        0 -> entry.id != target.id
        else -> entry.id == target.id
    }
}
