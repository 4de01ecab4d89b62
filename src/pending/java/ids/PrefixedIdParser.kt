package ids

import names.PackageFqName

/**
 * Returns null for any invalid input. If several IdPrefix entries match, the first in declaration
 * order wins.
 */
fun parseInternal(raw: String, packageFqName: PackageFqName): ParsedId? {
    // Invalid if no prefix definition of this package starts the raw string
    val definition = IdPrefix.values().firstOrNull { prefixDefinition ->
        prefixDefinition.packageFqName == packageFqName &&
            raw.startsWith(prefixDefinition.prefix)
    } ?: return null

    // Invalid if value is empty
    val value = raw.removePrefix(definition.prefix)
    // Rejects a raw string that is only the prefix.
    if (value.isEmpty()) return null

    // Invalid if value contains characters that aren't 0-9
    var numeric = 0
    for (character in value) {
        // Char minus Char gives an Int, so '7' yields 7 and 'a' yields 49.
        val digit = character - '0'
        if (digit !in 0..9) return null
        // Leading zeros are accepted, so "042" parses to 42.
        if (numeric > (Int.MAX_VALUE - digit) / 10) return null
        numeric = numeric * 10 + digit
    }

    // Valid
    return ParsedId(
        definition = definition,
        numericId = numeric
    )
}
