/*
 * Transforms a byte payload according to an integer operation selector.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface BlockTransform {
    byte[] transform(int op, byte[] payload) throws GeneralSecurityException;
}
