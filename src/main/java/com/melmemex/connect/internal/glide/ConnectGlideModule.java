package com.melmemex.connect.internal.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Connect's Glide Module
 */
public final class ConnectGlideModule extends AppGlideModule {}
