/*
 * A coroutine body, built as a Kotlin suspend lambda, that downloads one URL into a local file.
 * invoke calls create to get a fresh copy carrying the same url and destination, then runs
 * invokeSuspend on that copy. invokeSuspend does blocking stream I/O without ever suspending. It
 * returns the number of bytes copied, or wraps I/O failures in UncheckedIOException.
 */
package app.data.article;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.melmemex.lens.data.article.ArticleDownloader$download$2",f = "ArticleDownloader.kt", l = {}, m = "invokeSuspend")
public final class ArticleDownloadCoroutine  extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create from its first argument; the download body never reads it.
    public CoroutineScope scope;

    public final String url;
    public final String destination;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A null completion is rejected with an exception naming the parameter.
        if (completion == null) {
            Intrinsics.checkNotNullParameter(null, "completion");
            throw null;
        } else {
            ArticleDownloadCoroutine coroutine = new ArticleDownloadCoroutine(this.url, this.destination, completion);
            // Each run gets its own instance: url and destination are copied across, and the scope
            // is attached to the new copy.
            coroutine.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) coroutine;
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ArticleDownloadCoroutine) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Copies the content at the URL into the destination file and returns the number of bytes copied;
    // a failed download is logged and thrown on, and a file it cut off part way is removed.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the incoming result carries a failure, before any network access.
        kotlin.ResultKt.throwOnFailure(result);

        try {
            InputStream input = new URL(this.url).openStream();
            Throwable inputCause = null;

            try {
                FileOutputStream output = new FileOutputStream(new File(this.destination));
                Throwable outputCause = null;

                try {
                    Intrinsics.checkExpressionValueIsNotNull(input, "input");
                    // Copies through an 8192-byte buffer; the long byte count is boxed and
                    // returned as the coroutine result.
                    return kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable copyError) {
                    outputCause = copyError;
                    // Deletes the partial file and then rethrows. This runs before the finally
                    // block closes the output stream.
                    new File(this.destination).delete();
                    throw copyError;
                } finally {
                    // closeFinally closes the stream, and if an error is already pending it
                    // attaches any close error to it as suppressed.
                    kotlin.io.CloseableKt.closeFinally(output, outputCause);
                }
            } catch (Throwable streamError) {
                inputCause = streamError;
                throw streamError;
            } finally {
                kotlin.io.CloseableKt.closeFinally(input, inputCause);
            }
        } catch (FileNotFoundException notFound) {
            // FileNotFoundException is a subclass of IOException, so it has to be caught first;
            // the reverse order would not compile.
            Log.d("sam", "FileNotFoundException: " + notFound.getMessage());
            throw new UncheckedIOException(notFound);
        } catch (IOException ioError) {
            Log.d("sam", "IOException: " + ioError.getMessage());
            throw new UncheckedIOException(ioError);
        }
    }

    public ArticleDownloadCoroutine(String url, String destination, Continuation continuation) {
        // An arity of 2 matches the two arguments of Function2.invoke.
        super(2, continuation);
        this.url = url;
        this.destination = destination;
    }
}
