/*
 * Collects checked key-value pairs for a technical metric. Every put goes through putValue, which
 * skips nulls, rejects bad or sensitive keys, turns ints into longs and floats into doubles, and
 * charges each write against a 4096 budget and a 32-key cap, throwing on any failed check.
 */
package app.telemetry

class TechnicalAttributes {
   val attributes : LinkedHashMap<String, Any> = linkedMapOf()
   /**
    * Only grows: overwriting a key charges it again.
    */
   var budgetUsed = 2
   
   fun putString(key : String, value : String) = putValue(value, key)
   
   fun putBoolean(key : String, value : Boolean) = putValue(value, key)
   
   fun putLong(value : Long, key : String) = putValue(value, key)

   // The value-first forms app.voice6.ActionHandler calls, and the attributes under its name.
   fun putBoolean(value : Boolean, key : String) = putValue(value, key)

   fun putDouble(value : Double, key : String) = putValue(value, key)

   val values : Map<String, Any>
      get() = attributes
   
   fun putValue(value : Any?, key : String) {
      if (value == null) return
      // A key segment between _ or . that is a sensitive word fails, so "auth.token" fails and
      // "tokens" passes.
      require(key.matches(keyPattern) && key !in reservedKeys && !sensitive.containsMatchIn(key))
      val normalizedValue : Any = when (value) {
         is String -> value.also { require(it.length <= 256) }
         is Boolean, is Long -> value
         is Int -> value.toLong()
         is Float -> value.toDouble().also { require(!it.isInfinite() && !it.isNaN()) }
         is Double -> value.also { require(!it.isInfinite() && !it.isNaN()) }
         else -> throw IllegalArgumentException("Unsupported technical attribute")
      }
      // At 32 keys, only existing keys can be written.
      require(attributes.size < 32 || attributes.containsKey(key))
      // Key "app_startup_ms" (14 chars) with a Long costs 6*14 + 32 + 8 = 124, taking the budget
      // from 2 to 126.
      val nextBudget = budgetUsed +
         6 * key.length +
         (if (normalizedValue is String) 6 * normalizedValue.length else 32) +
         8
      require(nextBudget <= 4096)
      budgetUsed = nextBudget
      // All checks come first, so a failed put changes nothing.
      attributes[key] = normalizedValue
   }
   
   companion object {
      val keyPattern = Regex("[a-z][a-z0-9_.]{0,63}")
      val sensitive = Regex("(^|[_.])(email|token|password|body|prompt|answer|audio|authorization)([_.]|$)")
      val reservedKeys = setOf("process_session_id", "metric_event_id", "event_id", "event_ts", "sample_rate", "sampling_scope", "telemetry_kind", "sampling_config_version")
   }

   /** An attribute under [key]; a null value records nothing (as [putValue]). */
   fun put(key : String, value : Any?) = putValue(value, key)
}
