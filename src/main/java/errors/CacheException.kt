package errors

/** A message cache failure with its [code] (written from D2.G_2 kind 4: 23, an operation through a cleared scope). */
class CacheException(val code: Int) : Exception("Cache error $code")
