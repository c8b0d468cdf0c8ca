/*
 * Registers the app with Glide's annotation processor so it generates the app's Glide API; no
 * options are changed.
 */
package com.bramerel.module;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
