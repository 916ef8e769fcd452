/*
 * Reports whether initialization finished or failed; neither callback carries data.
 */
package com.melvavik.core.app;

public interface InitializationListener {
    void onInitializationFinished();

    void onInitializationError();
}
