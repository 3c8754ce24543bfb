/*
 * Stand-in for Sceneform's ModelRenderable (Sceneform is not served here): building reads the
 * model file it is given (a file path or file: Uri) on a background thread; the model is its
 * bytes, unrendered. A missing or empty file fails the future. The future completes on the main
 * thread, as Sceneform's do.
 */
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    public final byte[] model;

    private ModelRenderable(byte[] model) {
        this.model = model;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Uri source;

        public Builder setSource(Context context, Uri source) {
            this.source = source;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            return CompletableFuture.supplyAsync(() -> {
                File file = new File(source.getPath());
                try {
                    byte[] model = Files.readAllBytes(file.toPath());
                    if (model.length == 0) {
                        throw new IOException("Empty model " + file);
                    }
                    return new ModelRenderable(model);
                } catch (IOException e) {
                    throw new IllegalStateException("Unable to load model " + file, e);
                }
            }).thenApplyAsync(renderable -> renderable, new Handler(Looper.getMainLooper())::post);
        }
    }
}
