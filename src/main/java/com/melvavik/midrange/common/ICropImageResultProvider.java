package com.melvavik.midrange.common;

/**
 * An activity that hands its results to one registered receiver.
 */
public interface ICropImageResultProvider {
    void registerCropImageResultReceiver(ICropImageResultReceiver receiver);

    void unregisterCropImageResultReceiver(ICropImageResultReceiver receiver);
}
