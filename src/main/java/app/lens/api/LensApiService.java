package app.lens.api;

import t.r.c;

import z.d0;
import z.k0.e;
import z.k0.q_2;

/**
 * Service interface for the Lens backend API holding endpoints functions.
 */
public interface LensApiService {
    Companion COMPANION = Companion.INSTANCE;

    /**
     * The v6 path here must stay in step with the lensdb/v6 storage URLs that
     * ProductDataDownloader builds by hand.
     */
    @e("lensdb/v6/{file_type}/{file_name}")
    Object getLensDbFile(@q_2(encoded = true, value = "file_type") String fileType,
            @q_2(encoded = true, value = "file_name") String fileName,
            c<? super d0<Void>> continuation);

    @e("gift/articles.json")
    Object getGiftArticles(c<? super d0<Void>> continuation);

    final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
