package app.productdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import l.a.g0;

import t.n_2;
import t.r.c;
import t.r.i.a.h;

@t.r.i.a.e(c = "com.example.lens.data.productData.ProductDataDownloader$download$2", f = "ProductDataDownloader.kt", l = {}, m = "invokeSuspend")
public final class DownloadFileCoroutine extends h implements t.u.b.c {
    public g0 scope;
    public final String url;
    public final String filePath;

    public DownloadFileCoroutine(String url, String filePath, c continuation) {
        // Arity 2: the block receives the scope and the continuation.
        super(2, continuation);
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final c<n_2> create(Object value, c<?> completion) {
        DownloadFileCoroutine downloadFileCoroutine = new DownloadFileCoroutine(url, filePath, completion);
        // Each run gets a fresh instance holding its own scope, so this one is not reused.
        downloadFileCoroutine.scope = (g0) value;
        return (c<n_2>) (c) downloadFileCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DownloadFileCoroutine) (Object) create(value, (c) completion)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        i.d.d.e.a.b.x1(result);
        try {
            InputStream openStream = new URL(url).openStream();
            Long boxLong;
            try {
                // Creates or truncates the target file; a missing parent directory raises
                // IOException, which is then ignored below.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                try {
                    boxLong = i.d.d.e.a.b.O(openStream, fileOutputStream, 0, 2);
                } catch (Throwable th) {
                    i.d.d.e.a.b.G(fileOutputStream, th);
                    throw th;
                }
                i.d.d.e.a.b.G(fileOutputStream, null);
            } catch (Throwable th) {
                i.d.d.e.a.b.G(openStream, th);
                throw th;
            }
            i.d.d.e.a.b.G(openStream, null);
            // Success returns the copy call's result, not the unit value returned on failure.
            return boxLong;
        } catch (IOException e) {
            // A failed download is ignored
            return n_2.a;
        }
    }
}
