package app.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import app.primitive.ApiConfig;
import app.primitive.StreamingPrimitive;

/**
 * A {@link StreamingPrimitive} backed by a primitive set: encryption uses the primary entry,
 * decryption is handed to {@link CryptoConfig}.
 */
public final class StreamingPrimitiveWrapper implements StreamingPrimitive {
  ApiConfig<StreamingPrimitive> primitiveSet;

  /**
   * @param primitiveSet  the underlying primitive set; it must have a primary entry
   */
  public StreamingPrimitiveWrapper(ApiConfig<StreamingPrimitive> primitiveSet)
      throws GeneralSecurityException {
    // Checked once here, so the encryption path can use the primary without its own null check.
    if (primitiveSet.getPrimary() == null) {
      throw new GeneralSecurityException("Missing primary primitive.");
    }
    this.primitiveSet = primitiveSet;
  }

  @Override
  public OutputStream wrapOutputStream(OutputStream output, byte[] associatedData)
      throws GeneralSecurityException, IOException {
    // Encrypts with whichever entry is primary at call time; the primary is looked up again on
    // every call.
    return primitiveSet.getPrimary().getPrimitive()
        .wrapOutputStream(output, associatedData);
  }

  @Override
  public InputStream wrapInputStream(InputStream stream, byte[] associatedData)
      throws GeneralSecurityException, IOException {
    // No entry is chosen here; the whole set goes to CryptoConfig, not just the primary.
    return new CryptoConfig(primitiveSet, stream, associatedData);
  }
}
