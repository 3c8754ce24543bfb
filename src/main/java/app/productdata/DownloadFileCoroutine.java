/*
 * Copies the resource at a URL into a local file as the body of a two-argument suspend lambda.
 * create builds a fresh instance bound to a coroutine scope, invoke calls create and then runs
 * invokeSuspend, and invokeSuspend does the whole blocking copy in one step with no suspension
 * point. The result is the boxed byte count, or Unit when an IOException occurs.
 */
package app.productdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.example.lens.data.productData.ProductDataDownloader$download$2", f = "ProductDataDownloader.kt", l = {}, m = "invokeSuspend")
public final class DownloadFileCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Set only by create from its first argument; invokeSuspend does not read it.
    public CoroutineScope scope;
    public final String url;
    public final String filePath;

    public DownloadFileCoroutine(String url, String filePath, Continuation continuation) {
        // The arity 2 matches the two arguments taken by invoke.
        super(2, continuation);
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        DownloadFileCoroutine downloadFileCoroutine = new DownloadFileCoroutine(url, filePath, completion);
        downloadFileCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) downloadFileCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs on a new instance, so url and filePath are shared but scope is per call.
        return ((DownloadFileCoroutine) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so no download starts in that
        // case.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // A malformed url throws MalformedURLException, an IOException, so it ends in the Unit
            // result below.
            InputStream openStream = new URL(url).openStream();
            Long boxLong;
            try {
                // Opening the stream creates the file or truncates an existing one before any
                // bytes arrive.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                try {
                    // Copies in 8192-byte chunks until end of stream and returns the total bytes
                    // written.
                    boxLong = kotlin.io.ByteStreamsKt.copyTo(openStream, fileOutputStream, 8192);
                } catch (Throwable th) {
                    // closeFinally closes the output and attaches any close failure to th as
                    // suppressed before th is rethrown.
                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(openStream, th);
                throw th;
            }
            // The output is closed before the input, the reverse of the order they were opened.
            kotlin.io.CloseableKt.closeFinally(openStream, null);
            return boxLong;
        } catch (IOException e) {
            // A failed download is ignored
            return Unit.INSTANCE;
        }
    }
}
