/*
 * Declares a repository that exposes a DataState LiveData and takes the run flag, asset suffixes
 * and experiment group for setting up assets.
 */
package com.melmemex.followyournose.mainActivity;

import androidx.lifecycle.LiveData;

public interface MainActivityRepository {

    LiveData<MainActivityRepositoryImpl.DataState> getUpdateState();

    void initialiseAssets(boolean isFirstAppRun, String showcaseAssetsSuffix, String lensAssetsSuffix,
                          String lensExpGroup);

}
