/*
 * Converts the usage response between JSON and MeUsageResponse by streaming with Moshi's
 * JsonReader and JsonWriter. Each JSON name comes in a snake_case spelling and a camelCase
 * spelling, and the two land in separate properties, so both are read and written independently.
 * fromJson records which of the 26 keys it saw in an int bitmask. When it saw all of them it calls
 * the primary constructor; otherwise it passes the mask to Kotlin's synthetic default-argument
 * constructor, which it finds once by reflection and caches. Nested quota objects and the package
 * list go to adapters resolved from the Moshi instance when this adapter is built.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters are resolved in the field initializers, so building this adapter also
 * resolves the adapters for QuotaBlock and for the package list.
 */
class MeUsageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MeUsageResponse>() {

    /**
     * Position in this list is the index selectName returns and the bit fromJson clears. Even
     * indices are snake_case names and odd indices are their camelCase twins, e.g. "expires_at" is
     * 10 and "expiresAt" is 11. Adding or reordering a name shifts every later case, bit and
     * constructor argument.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "user_id", "userId",
        "user_type", "userType",
        "plan_tier", "planTier",
        "plan_tier_name", "planTierName",
        "is_highest_tier", "isHighestTier",
        "expires_at", "expiresAt",
        "total_usage_percentage", "totalUsagePercentage",
        "upgrade_url", "upgradeUrl",
        "user_quota", "userQuota",
        "add_on_quota", "addOnQuota",
        "shared_quota", "sharedQuota",
        "org_resource_package", "orgResourcePackage",
        "dedicated_resource_packages", "dedicatedResourcePackages",
    )

    /**
     * One String adapter serves all eight string properties, not just the user id; the last
     * argument only names the property in Moshi's error messages.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userIdSnake")
    /**
     * Uses the boxed Boolean type, so the adapter yields null for a JSON null instead of failing.
     */
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHighestTierSnake")
    /**
     * Shared by the expiry properties and the usage-percentage properties, all four of them boxed
     * Doubles.
     */
    val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "expiresAtSnake")
    val quotaBlockAdapter: JsonAdapter<QuotaBlock?> = moshi.adapter(QuotaBlock::class.java, emptySet(), "userQuotaSnake")
    /**
     * Built from a parameterized List type so Moshi picks its collection adapter with
     * DedicatedResourcePackage elements; a raw List class would lose the element type.
     */
    val dedicatedPackagesAdapter: JsonAdapter<List<DedicatedResourcePackage>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DedicatedResourcePackage::class.java), emptySet(), "dedicatedResourcePackagesSnake"
    )

    @Volatile var cachedConstructor: Constructor<MeUsageResponse>? = null

    /**
     * Reads one JSON object into locals, then builds the result in a single constructor call so
     * that absent keys still get the property defaults declared on MeUsageResponse.
     */
    override fun fromJson(reader: JsonReader): MeUsageResponse {
        // Every local starts null. A null after the loop means the key was absent or carried JSON
        // null, and only the mask tells the two apart.
        var userIdSnake: String? = null; var userIdCamel: String? = null
        var userTypeSnake: String? = null; var userTypeCamel: String? = null
        var planTierSnake: String? = null; var planTierCamel: String? = null
        var planTierNameSnake: String? = null; var planTierNameCamel: String? = null
        var isHighestTierSnake: Boolean? = null; var isHighestTierCamel: Boolean? = null
        var expiresAtSnake: Double? = null; var expiresAtCamel: Double? = null
        var totalUsageSnake: Double? = null; var totalUsageCamel: Double? = null
        var upgradeSnake: String? = null; var upgradeCamel: String? = null
        var userQuotaSnake: QuotaBlock? = null; var userQuotaCamel: QuotaBlock? = null
        var addOnSnake: QuotaBlock? = null; var addOnCamel: QuotaBlock? = null
        var sharedSnake: QuotaBlock? = null; var sharedCamel: QuotaBlock? = null
        var orgSnake: QuotaBlock? = null; var orgCamel: QuotaBlock? = null
        var dedicatedSnake: List<DedicatedResourcePackage>? = null
        var dedicatedCamel: List<DedicatedResourcePackage>? = null
        // All 32 bits start set, meaning "not seen". Bit n belongs to options index n, and the top
        // six bits are never touched.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options. On no match it returns -1 without
            // consuming the name, which is why that branch calls skipName before skipValue,
            // dropping the unknown key and its whole value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Each case clears bit (1 shl index) even when the value is JSON null, so an
                // explicit null overrides the default. If a key repeats, the later value wins and
                // the bit stays cleared.
                0 -> { userIdSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x1.inv() }
                1 -> { userIdCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x2.inv() }
                2 -> { userTypeSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x4.inv() }
                3 -> { userTypeCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x8.inv() }
                4 -> { planTierSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { planTierCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                6 -> { planTierNameSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x40.inv() }
                7 -> { planTierNameCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x80.inv() }
                8 -> { isHighestTierSnake = booleanAdapter.fromJson(reader); mask0 = mask0 and 0x100.inv() }
                9 -> { isHighestTierCamel = booleanAdapter.fromJson(reader); mask0 = mask0 and 0x200.inv() }
                10 -> { expiresAtSnake = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x400.inv() }
                11 -> { expiresAtCamel = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x800.inv() }
                12 -> { totalUsageSnake = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x1000.inv() }
                13 -> { totalUsageCamel = doubleAdapter.fromJson(reader); mask0 = mask0 and 0x2000.inv() }
                14 -> { upgradeSnake = stringAdapter.fromJson(reader); mask0 = mask0 and 0x4000.inv() }
                15 -> { upgradeCamel = stringAdapter.fromJson(reader); mask0 = mask0 and 0x8000.inv() }
                // Delegates the nested object to the QuotaBlock adapter; any exception thrown
                // inside it propagates out of this fromJson.
                16 -> { userQuotaSnake = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x10000.inv() }
                17 -> { userQuotaCamel = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x20000.inv() }
                18 -> { addOnSnake = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x40000.inv() }
                19 -> { addOnCamel = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x80000.inv() }
                20 -> { sharedSnake = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x100000.inv() }
                21 -> { sharedCamel = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x200000.inv() }
                22 -> { orgSnake = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x400000.inv() }
                23 -> { orgCamel = quotaBlockAdapter.fromJson(reader); mask0 = mask0 and 0x800000.inv() }
                24 -> { dedicatedSnake = dedicatedPackagesAdapter.fromJson(reader); mask0 = mask0 and 0x1000000.inv() }
                25 -> { dedicatedCamel = dedicatedPackagesAdapter.fromJson(reader); mask0 = mask0 and 0x2000000.inv() }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for the
        // caller.
        reader.endObject()
        // Every property was read, so the primary constructor can be used directly.
        if (mask0 == 0xFC000000.toInt()) {
            // 0xFC000000 is -1 with exactly the low 26 bits cleared, one per options index 0 to
            // 25, so the check passes only if every key appeared at least once.
            return MeUsageResponse(
                userIdSnake = userIdSnake, userIdCamel = userIdCamel,
                userTypeSnake = userTypeSnake, userTypeCamel = userTypeCamel,
                planTierSnake = planTierSnake, planTierCamel = planTierCamel,
                planTierNameSnake = planTierNameSnake, planTierNameCamel = planTierNameCamel,
                isHighestTierSnake = isHighestTierSnake, isHighestTierCamel = isHighestTierCamel,
                expiresAtSnake = expiresAtSnake, expiresAtCamel = expiresAtCamel,
                totalUsagePercentageSnake = totalUsageSnake, totalUsagePercentageCamel = totalUsageCamel,
                upgradeUrlSnake = upgradeSnake, upgradeUrlCamel = upgradeCamel,
                userQuotaSnake = userQuotaSnake, userQuotaCamel = userQuotaCamel,
                addOnQuotaSnake = addOnSnake, addOnQuotaCamel = addOnCamel,
                sharedQuotaSnake = sharedSnake, sharedQuotaCamel = sharedCamel,
                orgResourcePackageSnake = orgSnake, orgResourcePackageCamel = orgCamel,
                dedicatedResourcePackagesSnake = dedicatedSnake, dedicatedResourcePackagesCamel = dedicatedCamel,
            )
        }
        // Missing properties take their defaults through the synthetic constructor and the mask.
        val constructor = cachedConstructor ?: MeUsageResponse::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType,
            String::class.java, String::class.java,
            QuotaBlock::class.java, QuotaBlock::class.java,
            QuotaBlock::class.java, QuotaBlock::class.java,
            QuotaBlock::class.java, QuotaBlock::class.java,
            QuotaBlock::class.java, QuotaBlock::class.java,
            List::class.java, List::class.java,
            Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { cachedConstructor = it }
        // The synthetic constructor takes the 26 properties in declaration order, then the int
        // mask, then a DefaultConstructorMarker passed as null. For each set bit, Kotlin ignores
        // the passed argument and uses that parameter's default. E.g. JSON holding only "user_id"
        // gives mask 0xFFFFFFFE, so only userIdSnake is taken from the arguments. The parameter
        // types in the lookup must match MeUsageResponse's property order exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        return constructor.newInstance(
            userIdSnake, userIdCamel, userTypeSnake, userTypeCamel,
            planTierSnake, planTierCamel, planTierNameSnake, planTierNameCamel,
            isHighestTierSnake, isHighestTierCamel,
            expiresAtSnake, expiresAtCamel, totalUsageSnake, totalUsageCamel,
            upgradeSnake, upgradeCamel,
            userQuotaSnake, userQuotaCamel, addOnSnake, addOnCamel, sharedSnake, sharedCamel,
            orgSnake, orgCamel, dedicatedSnake, dedicatedCamel,
            mask0, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: MeUsageResponse?) {
        if (value == null) {
            // This is a non-null adapter: callers that may pass null must wrap it with nullSafe(),
            // which writes a JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all 26 names in options order, both spellings of each. For a null property the
        // writer drops the name unless serializeNulls is enabled, so a default writer's output
        // lists only non-null properties.
        writer.beginObject()
        writer.name("user_id"); stringAdapter.toJson(writer, value.userIdSnake)
        writer.name("userId"); stringAdapter.toJson(writer, value.userIdCamel)
        writer.name("user_type"); stringAdapter.toJson(writer, value.userTypeSnake)
        writer.name("userType"); stringAdapter.toJson(writer, value.userTypeCamel)
        writer.name("plan_tier"); stringAdapter.toJson(writer, value.planTierSnake)
        writer.name("planTier"); stringAdapter.toJson(writer, value.planTierCamel)
        writer.name("plan_tier_name"); stringAdapter.toJson(writer, value.planTierNameSnake)
        writer.name("planTierName"); stringAdapter.toJson(writer, value.planTierNameCamel)
        writer.name("is_highest_tier"); booleanAdapter.toJson(writer, value.isHighestTierSnake)
        writer.name("isHighestTier"); booleanAdapter.toJson(writer, value.isHighestTierCamel)
        writer.name("expires_at"); doubleAdapter.toJson(writer, value.expiresAtSnake)
        writer.name("expiresAt"); doubleAdapter.toJson(writer, value.expiresAtCamel)
        writer.name("total_usage_percentage"); doubleAdapter.toJson(writer, value.totalUsagePercentageSnake)
        writer.name("totalUsagePercentage"); doubleAdapter.toJson(writer, value.totalUsagePercentageCamel)
        writer.name("upgrade_url"); stringAdapter.toJson(writer, value.upgradeUrlSnake)
        writer.name("upgradeUrl"); stringAdapter.toJson(writer, value.upgradeUrlCamel)
        writer.name("user_quota"); quotaBlockAdapter.toJson(writer, value.userQuotaSnake)
        writer.name("userQuota"); quotaBlockAdapter.toJson(writer, value.userQuotaCamel)
        writer.name("add_on_quota"); quotaBlockAdapter.toJson(writer, value.addOnQuotaSnake)
        writer.name("addOnQuota"); quotaBlockAdapter.toJson(writer, value.addOnQuotaCamel)
        writer.name("shared_quota"); quotaBlockAdapter.toJson(writer, value.sharedQuotaSnake)
        writer.name("sharedQuota"); quotaBlockAdapter.toJson(writer, value.sharedQuotaCamel)
        writer.name("org_resource_package"); quotaBlockAdapter.toJson(writer, value.orgResourcePackageSnake)
        writer.name("orgResourcePackage"); quotaBlockAdapter.toJson(writer, value.orgResourcePackageCamel)
        writer.name("dedicated_resource_packages"); dedicatedPackagesAdapter.toJson(writer, value.dedicatedResourcePackagesSnake)
        writer.name("dedicatedResourcePackages"); dedicatedPackagesAdapter.toJson(writer, value.dedicatedResourcePackagesCamel)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MeUsageResponse").append(')')
    }
}
