package com.dradenor.yike.mvp.container.base;

/** The state of a container and of its view. */
public enum ContainerStatus {
    ACTIVE
}
