package app.session2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** The JSON form of a list of strings, as the cached thread rows keep a task's tags. */
internal object ListStringAdapters {
    val adapter: JsonAdapter<List<String>> =
        Moshi.Builder().build().adapter(Types.newParameterizedType(List::class.java, String::class.java))
}
