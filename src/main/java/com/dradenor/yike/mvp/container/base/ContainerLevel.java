package com.dradenor.yike.mvp.container.base;

/** The layer of the room's interaction area a container's view is laid into. */
public enum ContainerLevel {
    NORMAL
}
