package com.melvavik.future.core;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's compiler generates GlideApp beside it.
 */
@GlideModule
public final class MidrangeGlideModule extends AppGlideModule {
}
