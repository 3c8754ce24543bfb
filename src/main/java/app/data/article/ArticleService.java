/*
 * Holds the Application and LensApiService that article work needs, and both must be present.
 */
package app.data.article;

import android.app.Application;

import app.lens.api.LensApiService;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleService {
    public final Application application;
    public final LensApiService lensApiService;

    public ArticleService(Application application, LensApiService lensApiService) {
        // Throws an exception naming the first null argument, so both fields are always set.
        if (application == null) {
            Intrinsics.checkNotNullParameter(null, "application");
            throw null;
        } else if (lensApiService == null) {
            Intrinsics.checkNotNullParameter(null, "lensApiService");
            throw null;
        } else {
            this.application = application;
            this.lensApiService = lensApiService;
        }
    }

}
