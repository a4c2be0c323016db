/*
 * Source types; only one constant, ZYB, is declared.
 */
package app.player.model;

public enum SourceType {
    ZYB
}
