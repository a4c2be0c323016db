package com.dradenor.yike.mvp.h5.service

/** The room's interaction (H5 plugin) signals service, which hands native interactions to their plugin. */
interface IFePluginComponentService
