/*
 * Callback with two outcomes: onSuccess receives an int count, and onFailure carries no detail.
 */
package com.pelvario.common.bean.offers;

public interface TapPointListener {
    void onSuccess(int vpCount);
    void onFailure();
}
