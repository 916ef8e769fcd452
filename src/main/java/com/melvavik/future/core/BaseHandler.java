package com.melvavik.future.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * An Observer that hands each value to accept(); subclasses handle the error and the end.
 */
public abstract class BaseHandler<T> implements Observer<T>, Consumer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        try {
            accept(value);
        } catch (Exception e) {
            onError(e);
        }
    }
}
