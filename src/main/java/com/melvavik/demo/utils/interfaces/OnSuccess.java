/*
 * Callback that takes an operation's result as an untyped Object.
 */
package com.melvavik.demo.utils.interfaces;

public interface OnSuccess {
    void onSuccess(Object object);
}
