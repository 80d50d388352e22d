/*
 * Callback pair: one method takes a string and an object, the other signals failure.
 */
package com.elraro.movieplatform.history;

public interface OnHCLoadListener {
    void onLoadSuccess(String info, Object domain);
    void onLoadFailed();
}
