package app.crypto;

import java.security.GeneralSecurityException;

import app.config.StatusBarUtil;

/**
 * Registers the streaming key types and the streaming primitive wrapper.
 */
public final class HybridPageCleaner {
  /**
   * Static fields initialise in textual order, so both type URLs and both registries exist before
   * the static block below calls init().
   */
  public static final String AEAD_TYPE_URL = new AeadRegistration().getTypeUrl();

  public static final String STREAMING_AEAD_TYPE_URL = new StreamingAeadRegistration().getTypeUrl();

  @Deprecated
  public static final StatusBarUtil LEGACY_REGISTRY = StatusBarUtil.create();

  public static final StatusBarUtil REGISTRY = StatusBarUtil.create();

  static {
    try {
      init();
    } catch (GeneralSecurityException e) {
      // After a registration failure the class is unusable: this access fails, and later accesses
      // get NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Default initialization implicitly called statically in this class.
   */
  @Deprecated
  public static void init() throws GeneralSecurityException {
    registerAll();
  }

  /**
   * Registers both key types and the streaming primitive wrapper.
   */
  public static void registerAll() throws GeneralSecurityException {
    AeadRegistration.register(true);
    StreamingAeadRegistration.register(true);
    PrimitiveRegistrar.registerPrimitive();
  }
}
