/*
 * Registers with PrimitiveRegistry a wrapper whose primitive and wrapper classes are both
 * StreamingPrimitive. This lets a set of streaming primitives be combined into one
 * StreamingPrimitiveWrapper.
 */
package app.crypto;

import java.security.GeneralSecurityException;

import app.primitive.ApiConfig;
import app.primitive.PrimitiveRegistry;
import app.primitive.PrimitiveWrapper;
import app.primitive.StreamingPrimitive;

/**
 * Wraps a set of {@link StreamingPrimitive}s into a single {@link StreamingPrimitive}.
 */
public class PrimitiveRegistrar implements PrimitiveWrapper<StreamingPrimitive, StreamingPrimitive> {
  /**
   * Package-private, so outside this package instances come only through registerPrimitive.
   */
  PrimitiveRegistrar() {}

  public static void registerPrimitive() throws GeneralSecurityException {
    PrimitiveRegistry.register(new PrimitiveRegistrar());
  }

  @Override
  public Class<StreamingPrimitive> getPrimitiveClass() {
    return StreamingPrimitive.class;
  }

  @Override
  public Class<StreamingPrimitive> getWrapperClass() {
    return StreamingPrimitive.class;
  }

  @Override
  public StreamingPrimitive wrap(final ApiConfig<StreamingPrimitive> primitiveSet)
      throws GeneralSecurityException {
    // The wrapper's constructor throws GeneralSecurityException when the set has no primary entry,
    // so wrap fails for such sets.
    return new StreamingPrimitiveWrapper(primitiveSet);
  }
}
