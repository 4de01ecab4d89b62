package util.hash;

/**
 * <p>Holds the shared murmur3 hash function.</p>
 *
 */
public abstract class Hashing {
   /**
    * Created in the static block; Murmur3HashFunction reads it while loading, so Hashing must
    * finish first.
    */
   public static final Murmur3HashFunction MURMUR3_32;
   static {
      // The result is discarded.
      System.currentTimeMillis();
      MURMUR3_32 = new Murmur3HashFunction();
   }
}
