/*
 * Shows the lens model update screen and drives the update. onCreate binds the views, wires both
 * buttons to the view model's startUpdate and renders each ModelOption the view model's state
 * emits. It then calls startModelUpdate once storage write permission is held, either at once or
 * from the permission result. startModelUpdate chooses between resuming tracked downloads,
 * replaying completed ones, starting a fresh check, or ending through finishUpdate(false).
 * renderState maps each state to which views are visible and what they say, and a BoolOption state
 * opens the classifier half a second later.
 */
package com.melmemex.lens.ui.modelUpdater;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.melmemex.lens.analytics.LensAnalyticsImpl;
import com.melmemex.lens.ui.camera.ClassifierActivity;

import app.lens.model.CancelTaskRunnable;
import app.lens.model.LensModelStore;
import app.lens.model.ModelOption;
import app.lens.model.ModelUpdateViewModel;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.util.ServerSettings;

import app.resources.ColorRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;

import java.util.ArrayList;

public class UpdaterActivity extends AppCompatActivity {
   public ProgressBar progressBar;
   public ViewGroup iconContainer;
   public TextView titleView;
   public TextView primaryMessage;
   public TextView secondaryMessage;
   public Button primaryButton;
   public Button secondaryButton;
   /**
    * Set in onCreate from ViewModelProvider, so it survives configuration changes;
    * startModelUpdate and the button listeners read it, so neither may run before onCreate assigns
    * it.
    */
   public ModelUpdateViewModel viewModel;

   /**
    * The branches are separate instanceof tests, so an object of none of these subtypes changes
    * nothing beyond stopping the message animation.
    */
   public void renderState(ModelOption state) {
      // Stops the pulse started for EmptyOption so the message stops fading once a later state
      // arrives; a StringOption also stops it while leaving the views as they were.
      this.primaryMessage.clearAnimation();
      if (state instanceof ModelOption.EmptyOption) {
         this.progressBar.setVisibility(View.INVISIBLE);
         this.iconContainer.setVisibility(View.INVISIBLE);
         this.titleView.setVisibility(View.INVISIBLE);
         this.primaryMessage.setVisibility(View.VISIBLE);
         this.secondaryMessage.setVisibility(View.INVISIBLE);
         this.primaryButton.setVisibility(View.INVISIBLE);
         this.secondaryButton.setVisibility(View.INVISIBLE);
         // Fades the loading text from full to 40% opacity over 750 ms, repeating without end
         // until the next renderState clears it.
         Animation alpha = new AlphaAnimation(1.0F, 0.4F);
         alpha.setDuration(750L);
         alpha.setInterpolator(new AccelerateDecelerateInterpolator());
         alpha.setRepeatMode(2);
         alpha.setRepeatCount(Animation.INFINITE);
         this.primaryMessage.startAnimation(alpha);
         this.primaryMessage.setText(this.getResources().getString(StringRes.introduction_loading));
      }

      if (state instanceof ModelOption.DefaultOption) {
         // The event is recorded only when the shared tracker exists; it is created in
         // ProductDataUpdaterActivity.onCreate, and without it the event is skipped.
         LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
         MixpanelAPI client = analytics.tracker;
         if (client != null) {
            client.track(analytics.eventPrefix + "updateShownUpdateScreen");
         }
         this.progressBar.setVisibility(View.INVISIBLE);
         this.iconContainer.setVisibility(View.VISIBLE);
         this.titleView.setVisibility(View.VISIBLE);
         this.primaryMessage.setVisibility(View.VISIBLE);
         this.secondaryMessage.setVisibility(View.INVISIBLE);
         this.primaryButton.setVisibility(View.VISIBLE);
         this.secondaryButton.setVisibility(View.VISIBLE);
         this.titleView.setText(this.getResources().getString(StringRes.update_lens_model_title));
         this.primaryMessage.setText(this.getResources().getString(StringRes.update_lens_model_subtitle));
         this.primaryButton.setText(this.getResources().getString(StringRes.update_lens_model_button_update_now));
         this.secondaryButton.setText(this.getResources().getString(StringRes.update_lens_model_button_update_later));
      }

      if (state instanceof ModelOption.IntOption) {
         this.progressBar.setVisibility(View.VISIBLE);
         this.iconContainer.setVisibility(View.INVISIBLE);
         this.titleView.setVisibility(View.INVISIBLE);
         this.primaryMessage.setVisibility(View.VISIBLE);
         this.secondaryMessage.setVisibility(View.VISIBLE);
         this.primaryButton.setVisibility(View.INVISIBLE);
         this.secondaryButton.setVisibility(View.INVISIBLE);
         // The same value drives the label and the bar, e.g. percent 42 shows "42%" and progress
         // 42.
         String text = ((ModelOption.IntOption) state).percent + "%";
         this.primaryMessage.setText(text);
         this.progressBar.setProgress(((ModelOption.IntOption) state).percent);
         this.secondaryMessage.setText(this.getResources().getString(StringRes.update_lens_model_in_progress));
      }

      // Final state: enabled shows a full bar, otherwise every view is hidden; in both cases
      // openClassifier runs 500 ms later and leaves this screen.
      if (state instanceof ModelOption.BoolOption) {
         if (((ModelOption.BoolOption) state).enabled) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.iconContainer.setVisibility(View.INVISIBLE);
            this.titleView.setVisibility(View.INVISIBLE);
            this.primaryMessage.setVisibility(View.VISIBLE);
            this.secondaryMessage.setVisibility(View.VISIBLE);
            this.primaryButton.setVisibility(View.INVISIBLE);
            this.secondaryButton.setVisibility(View.INVISIBLE);
            this.progressBar.setProgress(100);
            this.primaryMessage.setText("100%");
            this.secondaryMessage.setText("");
         } else {
            this.progressBar.setVisibility(View.INVISIBLE);
            this.iconContainer.setVisibility(View.INVISIBLE);
            this.titleView.setVisibility(View.INVISIBLE);
            this.primaryMessage.setVisibility(View.INVISIBLE);
            this.secondaryMessage.setVisibility(View.INVISIBLE);
            this.primaryButton.setVisibility(View.INVISIBLE);
            this.secondaryButton.setVisibility(View.INVISIBLE);
         }

         (new Handler()).postDelayed(this::openClassifier, 500L);
      }

      // Only shows a short toast; visibilities and texts stay as the previous state left them.
      if (state instanceof ModelOption.StringOption) {
         String message = ((ModelOption.StringOption) state).label;
         Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * Order matters: a failed download cancels all and ends the update; otherwise stale ids are
    * cleared, receivers registered, running downloads tracked, finished ones passed to
    * onDownloadComplete, and only with none of these is a new check started. Every path that
    * starts nothing ends in finishUpdate(false).
    */
   public final void startModelUpdate() {
      ModelUpdateViewModel viewModel = this.viewModel;
      // Static flags, reset so a cancel or a finish from an earlier run does not affect this one.
      ModelUpdateViewModel.cancelled = false;
      ModelUpdateViewModel.cleanupDone = false;
      // A fresh file store over the app-specific external Downloads directory; ensureDataDir below
      // depends on it.
      viewModel.modelFiles = new LensModelStore(viewModel.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
      if (((ArrayList) viewModel.getDownloadsWithStatus(DownloadManager.STATUS_FAILED)).size() > 0) {
         viewModel.cancelAllDownloads();
      } else {
         // Reset when a stored download id has no status any more.
         long labelDownloadId = viewModel.getDownloadId("labelDownloadId");
         boolean hasStaleDownload;
         // Stale when the label id is set but has status -1, or when the label is fine or unset
         // and the model id is set with status -1; e.g. label id -1 and model id 7 with status -1
         // gives true.
         if (labelDownloadId == -1L || viewModel.getDownloadStatus(viewModel.getApplication(), labelDownloadId) != -1) {
            long modelDownloadId = viewModel.getDownloadId("modelDownloadId");
            hasStaleDownload = modelDownloadId != -1L
                  && viewModel.getDownloadStatus(viewModel.getApplication(), modelDownloadId) == -1;
         } else {
            hasStaleDownload = true;
         }
         // Cancelling and finishing here does not return: the code goes on to register receivers
         // and may still start a fresh check below.
         if (hasStaleDownload) {
            viewModel.cancelAllDownloads();
            viewModel.finishUpdate(false);
         }

         // Registered before the status checks so completions and notification clicks from here on
         // reach the view model.
         viewModel.getApplication().registerReceiver(viewModel.updaterReceiver,
               new IntentFilter("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
         viewModel.getApplication().registerReceiver(viewModel.downloadCompleteReceiver,
               new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
         int labelStatus = viewModel.getDownloadStatus(viewModel.getApplication(), viewModel.getDownloadId("labelDownloadId"));
         boolean labelInProgress = labelStatus == DownloadManager.STATUS_PENDING
               || labelStatus == DownloadManager.STATUS_RUNNING
               || labelStatus == DownloadManager.STATUS_PAUSED;
         int modelStatus = viewModel.getDownloadStatus(viewModel.getApplication(), viewModel.getDownloadId("modelDownloadId"));
         boolean modelInProgress = modelStatus == DownloadManager.STATUS_PENDING
               || modelStatus == DownloadManager.STATUS_RUNNING
               || modelStatus == DownloadManager.STATUS_PAUSED;
         // Pending, running or paused counts as in progress; tracking resumes for each id that is
         // set, and the method returns without a new check.
         if (labelInProgress || modelInProgress) {
            DownloadManager downloadManager = (DownloadManager) viewModel.getApplication().getSystemService("download");
            long pendingLabelId = viewModel.getDownloadId("labelDownloadId");
            if (pendingLabelId != -1L) {
               viewModel.startProgressTracking(downloadManager, pendingLabelId);
            }
            long pendingModelId = viewModel.getDownloadId("modelDownloadId");
            if (pendingModelId != -1L) {
               viewModel.startProgressTracking(downloadManager, pendingModelId);
            }
            return;
         }

         // Reached only when nothing is in progress; each successful download goes through
         // onDownloadComplete and no new check starts.
         ArrayList<Long> completedIds = (ArrayList) viewModel.getDownloadsWithStatus(DownloadManager.STATUS_SUCCESSFUL);
         if (completedIds.size() > 0) {
            for (Long id : completedIds) {
               viewModel.onDownloadComplete(id);
            }
            return;
         }

         viewModel.modelFiles.ensureDataDir(viewModel.getApplication());
         NetworkInfo activeNetworkInfo = ((ConnectivityManager) viewModel.getApplication().getSystemService("connectivity"))
               .getActiveNetworkInfo();
         boolean shouldCheck = false;
         // No active network, or one neither connected nor connecting, leaves shouldCheck false,
         // so the update ends.
         if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // Skip the check on a metered network while background data is restricted.
            boolean backgroundDataRestricted = false;
            // The metered and restrict-background queries need API 24; older versions always count
            // as unrestricted.
            if (Build.VERSION.SDK_INT >= 24) {
               ConnectivityManager connectivityManager = (ConnectivityManager) viewModel.getApplication()
                     .getSystemService("connectivity");
               backgroundDataRestricted = connectivityManager.isActiveNetworkMetered()
                     && connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
            }
            if (!backgroundDataRestricted) {
               // With no stored timestamp the default 0 makes the difference the whole current
               // epoch time, so a first run always goes ahead.
               long currentTimeMillis = System.currentTimeMillis();
               if (viewModel.prefs == null) {
                  viewModel.prefs = viewModel.getApplication().getSharedPreferences("labs_shared_prefs", 0);
               }
               // Check again only once the interval since the last check has passed.
               shouldCheck = currentTimeMillis - viewModel.prefs.getLong("lastUpdateCheckTimestampKey", 0L)
                     > ModelUpdateViewModel.ONE_DAY_MILLIS;
            }
         }

         // Emits EmptyOption so the loading pulse shows, runs the async download task on the URL
         // from ServerSettings.url, and keeps a handler that runs CancelTaskRunnable with the view
         // model 15 seconds later.
         if (shouldCheck) {
            viewModel.state.setValue(new ModelOption.EmptyOption<>());
            viewModel.downloadTask = viewModel.new ModelDownloadTask();
            viewModel.downloadTask.execute(new String[]{ServerSettings.url("https://storage.example/app-models/models/current.json")});
            viewModel.handler = new Handler();
            viewModel.handler.postDelayed(new CancelTaskRunnable(viewModel), 15000L);
            return;
         }
      }
      viewModel.finishUpdate(false);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.activity_updater);
      Window window = this.getWindow();
      window.setStatusBarColor(ContextCompat.getColor(this, ColorRes.black));
      View view = this.findViewById(IdRes.circular_progress_bar_lens_updater_activity);
      this.progressBar = (ProgressBar)view;
      view = this.findViewById(IdRes.imageview_lens_updater_activity_icon_container);
      this.iconContainer = (ViewGroup)view;
      view = this.findViewById(IdRes.textview_lens_updater_activity_title);
      this.titleView = (TextView)view;
      view = this.findViewById(IdRes.textview_lens_updater_activity_message_1);
      this.primaryMessage = (TextView)view;
      view = this.findViewById(IdRes.textview_lens_updater_activity_message_2);
      this.secondaryMessage = (TextView)view;
      view = this.findViewById(IdRes.button_lens_updater_activity_1);
      this.primaryButton = (Button)view;
      view = this.findViewById(IdRes.button_lens_updater_activity_2);
      this.secondaryButton = (Button)view;
      // Scoped to this activity; the listeners and the observer below share this one instance.
      this.viewModel = new ViewModelProvider(this).get(ModelUpdateViewModel.class);
      Button button = this.primaryButton;
      View.OnClickListener listener = new View.OnClickListener() {
         public final void onClick(View it) {
            // Both buttons are disabled before startUpdate so a second tap cannot start another
            // update.
            UpdaterActivity.this.primaryButton.setEnabled(false);
            UpdaterActivity.this.secondaryButton.setEnabled(false);
            UpdaterActivity.this.viewModel.startUpdate(true);
         }
      };
      button.setOnClickListener(listener);
      button = this.secondaryButton;
      listener = new View.OnClickListener() {
         public final void onClick(View it) {
            UpdaterActivity.this.primaryButton.setEnabled(false);
            UpdaterActivity.this.secondaryButton.setEnabled(false);
            UpdaterActivity.this.viewModel.startUpdate(false);
         }
      };
      button.setOnClickListener(listener);

      // LiveData delivers each state to renderState only while this activity is started.
      this.viewModel.state.observe(this, new Observer() {
         public void onChanged(Object value) {
            UpdaterActivity.this.renderState((ModelOption)value);
         }
      });
      // Runtime permissions exist from API 23; below that the update starts at once. When not
      // granted (0 means granted), the answer comes to onRequestPermissionsResult with request
      // code 1, which then starts the update.
      if (Build.VERSION.SDK_INT >= 23) {
         int permissionState = this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
         if (permissionState != 0) {
            this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
         }
      }

      this.startModelUpdate();
   }

   /**
    * finish removes the updater from the back stack, so going back from the classifier does not
    * return here.
    */
   public final void openClassifier() {
      Intent intent = new Intent(this, ClassifierActivity.class);
      this.startActivity(intent);
      this.overridePendingTransition(17432576, 17432577);
      this.finish();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Code 1 matches the request in onCreate; an empty result array, as when the request is
      // interrupted, counts as denial and leaves the screen like a back press.
      if (requestCode == 1) {
         int length = grantResults.length;
         if (length > 0 && grantResults[0] == 0) {
            this.startModelUpdate();
         } else {
            this.onBackPressed();
         }
      }

   }
}
