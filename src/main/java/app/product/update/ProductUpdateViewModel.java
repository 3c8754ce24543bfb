/*
 * Exposes the manager's download state as LiveData and, on construction, starts a product-data
 * load unless a still-active job should be kept. Before launching, it syncs the stored app
 * language: a first launch stores the current code, while later launches compare it with the
 * stored one (default "EN"). The launched coroutine job is written back onto the manager, so the
 * next construction can find it and decide whether to cancel it.
 */
package app.product.update;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import app.productdata.DownloadStatus;
import app.productdata.ProductDataInitialiser;
import app.productdata.ProductDataManager;
import app.image.LocaleHelper;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

public final class ProductUpdateViewModel extends ViewModel {

    /**
     * The same LiveData instance as the manager's downloadState, so statuses set by the
     * initialiser reach observers of this field.
     */
    public final LiveData<DownloadStatus> downloadStatus;

    public ProductUpdateViewModel(ProductDataManager productDataManager) {
        super();
        this.downloadStatus = productDataManager.downloadState;
        Job job = productDataManager.job;
        // A running update is only cancelled and started again when the manager asks for it.
        if (job != null && job.isActive()) {
            if (!productDataManager.needsDataUpdate()) {
                // The field is already assigned before this return, so observers still see the
                // running job's status.
                return;
            }
            productDataManager.job.cancel(null);
        }
        // LiveData.setValue must run on the main thread, so this constructor must be called there.
        productDataManager.downloadState.setValue(DownloadStatus.IN_PROGRESS);
        LocaleHelper languageManager = LocaleHelper.getInstance();
        String languageCode = languageManager.getLanguageCode();
        // A missing key counts as a first launch because the default is true.
        boolean firstLaunch = productDataManager.sharedPreferences.getBoolean(productDataManager.firstLaunchKey, true);
        if (firstLaunch) {
            SharedPreferences.Editor edit = productDataManager.sharedPreferences.edit();
            // commit writes synchronously, so the stored language is in place before the job below
            // starts.
            edit.putString(productDataManager.languageKey, languageCode).commit();
        } else if (!Intrinsics.areEqual(productDataManager.sharedPreferences.getString(productDataManager.languageKey, "EN"), languageCode)) {
            // The language differs from the stored one: flag the change and store the new language.
            SharedPreferences.Editor edit2 = productDataManager.sharedPreferences.edit();
            edit2.putBoolean(productDataManager.languageChangedKey, true).commit();
            SharedPreferences.Editor edit3 = productDataManager.sharedPreferences.edit();
            edit3.putString(productDataManager.languageKey, languageCode).commit();
        }
        // GlobalScope ties the job to the process rather than to this view model. Keeping it on
        // the manager is what lets the active check above cancel it later.
        productDataManager.job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> new ProductDataInitialiser(productDataManager).initialiseProductData(scope, continuation));
    }
}
