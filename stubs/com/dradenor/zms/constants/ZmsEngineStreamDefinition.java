// Stand-in for the ZMS media engine's stream definitions (com.dradenor.zms.constants): the engine is native code that a JVM cannot load.
package com.dradenor.zms.constants;

public enum ZmsEngineStreamDefinition {
    NONE_STANDARD,
    DEFINITION_STANDARD,
    DEFINITION_HIGH,
    DEFINITION_SUPER,
    DEFINITION_AUTO
}
