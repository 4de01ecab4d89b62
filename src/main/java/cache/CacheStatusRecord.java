package cache;

/**
 * The interface R8 merged into network.handler.AmazonDevice (media3's Fire TV model check, an abstract holder of
 * one constant); no file calls a member of it.
 */
public interface CacheStatusRecord {
}
