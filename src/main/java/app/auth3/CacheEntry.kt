package app.auth3

/** The entry a session-state holder (SessionStateHolder) publishes; MultiLambda's last kind writes it into the holder's flow. */
interface CacheEntry
