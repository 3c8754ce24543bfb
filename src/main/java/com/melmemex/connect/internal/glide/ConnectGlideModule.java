package com.melmemex.connect.internal.glide;

import i.c.a.p.a;

/**
 * Connect's Glide Module
 */
public final class ConnectGlideModule extends a {}
