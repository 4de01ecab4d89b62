package app.model

/**
 * Assigns owners to one of eight slots and keeps each assignment stable.
 *
 * While a slot is still free, a new owner takes the first free slot of a
 * walk that starts at an offset derived from the salt. Once every slot is
 * taken, the slot comes from a hash of the salt and the owner ID, so owners
 * may then share a slot.
 *
 * Owner IDs are trimmed before use, so IDs that differ only in surrounding
 * whitespace map to the same slot.
 */
class ShardAssigner(
    val salt: String,
    rawOwnerIDs: List<String>,
) {
    /**
     * Insertion-ordered map from trimmed owner ID to a slot in 0 until 8.
     */
    val slots = LinkedHashMap<String, Int>()

    init {
        // Owners are assigned in list order, so reordering the list can change which slot each
        // owner gets.
        for (rawOwner in rawOwnerIDs) {
            assignSlot(rawOwner)
        }
    }

    /** Returns the slot (0 until 8) of [rawOwner], assigning one if it has none yet. */
    fun assignSlot(rawOwner: String): Int {
        val ownerID = rawOwner.trim()
        val existing: Int? = slots[ownerID]
        // A repeat or whitespace-variant ID returns its earlier slot and never takes a second one.
        if (existing != null) {
            return existing
        }

        val capacity = 8
        // Slot values only ever fall in 0 until 8. If fewer than 8 are used, at least one is free,
        // so first() below cannot throw.
        val used = slots.values.toSet()
        val resolved =
            if (used.size < capacity) {
                // Walk forward from the salt's hash slot and pick the first
                // unassigned slot.
                val primary = primaryHashSlot(salt, capacity)
                (0 until capacity)
                    .map { (it + primary) % capacity }
                    .first { it !in used }
            } else {
                // Every slot is occupied. Fall back to a hash of the salt
                // and the owner ID.
                val fallbackSeed = "$salt:$ownerID"
                // From here on, owners may share a slot already held by another owner.
                primaryHashSlot(fallbackSeed, capacity)
            }
        slots[ownerID] = resolved
        return resolved
    }

    private fun primaryHashSlot(
        value: String,
        modulo: Int,
    ): Int {
        // djb2 string hash
        var hash = 5381
        for (char in value) {
            // Int arithmetic wraps on overflow, so long inputs can yield a negative hash. Example:
            // "a" gives 5381 * 33 + 97 = 177670.
            hash = hash * 33 + char.code
        }
        // Widening to Long before abs keeps Int.MIN_VALUE non-negative. The result always lies in
        // 0 until modulo, so "a" maps to 177670 % 8 = 6.
        return (Math.abs(hash.toLong()) % modulo.toLong()).toInt()
    }
}
