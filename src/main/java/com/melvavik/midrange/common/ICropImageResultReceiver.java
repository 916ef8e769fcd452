package com.melvavik.midrange.common;

import android.content.Intent;

/**
 * Takes activity results (camera, crop) that the host activity hands on; true when consumed.
 */
public interface ICropImageResultReceiver {
    boolean onCropImageResult(int requestCode, int resultCode, Intent data);
}
