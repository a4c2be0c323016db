package com.dradenor.yike.mvp.plugin.installer;

/**
 * Installs a live room's component services into the room's host, once the room data is in.
 */
public interface IBatComponentServiceInstaller {
    void install();
}
