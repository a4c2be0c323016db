// Stand-in for the carrier one-click login SDK (operator number lookup and token): the SDK and the
// carrier networks can't be had here.
package com.dradenor.approve;

/** Receives the result of a number lookup or a one-click verification. */
public interface QuickCallback {
    void loginResult(VerifyResult result);
}
