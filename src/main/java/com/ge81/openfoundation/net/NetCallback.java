package com.ge81.openfoundation.net;

/**
 * Told when a network request has ended, whatever its outcome.
 */
public interface NetCallback {
    void onFinish();
}
