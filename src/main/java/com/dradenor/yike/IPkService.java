/*
 * Service provider contract with one check that takes an LcsModel message and returns a boolean.
 */
package com.dradenor.yike;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import lcs.message.LcsModel;

public interface IPkService extends AbsServiceProvider {
    boolean checkClassPk(LcsModel message);
}
