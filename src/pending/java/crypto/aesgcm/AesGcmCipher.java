package crypto.aesgcm;

import bridge.CreditsContext;

import compat.Closeable2;

import control.SessionController;

import fips.FipsCompatibility;

import android.os.Build;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM key holder that may only be used when the BoringCrypto module is available.
 */
public final class AesGcmCipher {
  public final SecretKeySpec keySpec;
  public static final FipsCompatibility boringCryptoRequirement =
      FipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO;

  public static final CreditsContext nonceSpecFactory = new CreditsContext(14);

  public final boolean ready;

  /**
   * The BoringCrypto check runs before the key is looked at, so an unavailable module fails even
   * for a valid key. The ready flag is set only after both checks pass.
   */
  public AesGcmCipher(final byte[] key) throws GeneralSecurityException {
    if (!boringCryptoRequirement.isCompatible()) {
      throw new GeneralSecurityException(
          "Can not use AES-GCM in FIPS-mode, as BoringCrypto module is not available.");
    }
    SessionController.validateKeySize(key.length);
    this.keySpec = new SecretKeySpec(key, "AES");
    this.ready = true;
  }

  /**
   * Returns the cipher parameters for the given IV; old Android releases (API 19 and below)
   * get a plain IV spec instead of a GCM spec.
   */
  public static AlgorithmParameterSpec gcmParameterSpec(byte[] iv) {
    // GCMParameterSpec takes the tag length in bits, so 128 means a 16-byte tag.
    final int tLen = 128; // length of the tag in bits
    int len = iv.length;
    // Only Android runtimes can take the IvParameterSpec fallback. Every other vendor always gets
    // a GCM spec.
    if ("The Android Project".equals(System.getProperty("java.vendor"))) {
      int ignored = Closeable2.value;
      Integer apiLevel;
      if (!Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
        apiLevel = null;
      } else {
        apiLevel = Build.VERSION.SDK_INT;
      }
      // A missing API level counts as -1 and so also takes the IvParameterSpec path. Inside this
      // branch the vendor was already matched, so the level is always read from Build.
      if ((apiLevel != null ? apiLevel.intValue() : -1) <= 19) {
        return new IvParameterSpec(iv, 0, len);
      }
    }
    // The whole IV array is used, starting at offset 0.
    return new GCMParameterSpec(tLen, iv, 0, len);
  }
}
