package app.product.update;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import app.productdata.DownloadStatus;
import app.productdata.ProductDataInitialiser;
import app.productdata.ProductDataManager;
import app.market.catalog.language.MarketLanguageManager;

import i.d.d.e.a.b;

import l.a.d1;
import l.a.k1;
import l.a.t0;

import o.q.x_2;

import t.u.c.i_2;

public final class ProductUpdateViewModel extends x_2 {

    public final LiveData<DownloadStatus> downloadStatus;

    public ProductUpdateViewModel(ProductDataManager productDataManager) {
        super();
        this.downloadStatus = productDataManager.downloadStatus;
        k1 job = productDataManager.job;
        // A running update is only cancelled and started again when the manager asks for it.
        if (job != null && job.isActive()) {
            if (!productDataManager.isRestartRequired()) {
                // The status and job are left as they are, so observers keep seeing the current
                // run.
                return;
            }
            b.t(productDataManager.job, null, 1, null);
        }
        // The status is set before the job starts, so it never shows a finished state from an
        // earlier run.
        productDataManager.downloadStatus.j(DownloadStatus.IN_PROGRESS);
        MarketLanguageManager languageManager = MarketLanguageManager.getInstance();
        String languageCode = languageManager.getLanguageCode();
        // A missing key reads as a first launch, so the language is only stored and no change is
        // flagged.
        boolean firstLaunch = productDataManager.preferences.getBoolean(productDataManager.firstLaunchKey, true);
        if (firstLaunch) {
            SharedPreferences.Editor edit = productDataManager.preferences.edit();
            // commit() writes synchronously, so the language is stored before the initialiser job
            // is launched.
            edit.putString(productDataManager.languageKey, languageCode).commit();
        } else if (!i_2.a(productDataManager.preferences.getString(productDataManager.languageKey, "EN"), languageCode)) {
            // The language differs from the stored one: flag the change and store the new language.
            SharedPreferences.Editor edit2 = productDataManager.preferences.edit();
            edit2.putBoolean(productDataManager.languageChangedKey, true).commit();
            SharedPreferences.Editor edit3 = productDataManager.preferences.edit();
            edit3.putString(productDataManager.languageKey, languageCode).commit();
        }
        // The job is kept so that the next view model can check whether it is still active.
        productDataManager.job = b.C0(d1.g_2, t0.a, null, new ProductDataInitialiser(productDataManager, null), 2, null);
    }
}
