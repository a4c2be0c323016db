package engine;

import com.dradenor.zms.engine_stream.ZmsEngine;

/**
 * Holds the room's ZMS media engine: the RTC stream sets it when it starts the engine, and the
 * audio services take their players from it.
 */
public final class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private volatile ZmsEngine engine;

    private EngineManager() {
    }

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public ZmsEngine getEngine() {
        return engine;
    }

    public void setEngine(ZmsEngine engine) {
        this.engine = engine;
    }
}
