/*
 * Callback that takes an error message when an operation fails.
 */
package com.melvavik.demo.utils.interfaces;

public interface OnFailure {
    void onFailure(String error);
}
