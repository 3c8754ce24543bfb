/*
 * Runs an update of the on-device lens model in stages. ModelDownloadTask fetches a remote
 * manifest, and handleModelInfo compares its latestVersion with the cached or bundled
 * current.json; when they differ it fills downloadUrls and posts a DefaultOption to state.
 * startUpdate(true) then enqueues the labels and model files with the system DownloadManager,
 * keeping each id in shared preferences under labelDownloadId or modelDownloadId, and starts one
 * polling thread per file that posts IntOption percentages. Once onDownloadComplete has cleared
 * both ids, it copies the temp files into lens_model_data, and finishUpdate posts the BoolOption
 * result. Declining, failures and cancellation also end in finishUpdate, whose cleanup runs only
 * while the static cleanupDone is still false.
 */
package app.lens.model;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melmemex.lens.analytics.LensAnalyticsImpl;

import app.util.ServerSettings;
import app.util.TagLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModelUpdateViewModel extends AndroidViewModel {

	/**
	 * Equals 86,400,000 milliseconds.
	 */
	public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
	/**
	 * Carries ModelOption variants: DefaultOption when an update is available, IntOption with a
	 * download percent, BoolOption with the final result, and StringOption when falling back to
	 * the bundled model fails; postValue is used because writers run on background threads.
	 */
	public MutableLiveData<ModelOption> state = new MutableLiveData<>();
	public LensModelStore modelFiles;
	/**
	 * Filled by handleModelInfo: index 0 holds the labels path and index 1 the model path, each
	 * appended to the storage base URL by startUpdate.
	 */
	public String[] downloadUrls;
	public List<Thread> downloadThreads = new ArrayList<>();
	public Handler handler;
	/**
	 * Static, so shared by every instance: cancelled lets cancelAllDownloads run its body once,
	 * and cleanupDone does the same for finishUpdate's cleanup.
	 */
	public static boolean cleanupDone, cancelled = false;
	/**
	 * Loaded lazily by startUpdate and getDownloadId; other methods open the same
	 * labs_shared_prefs file directly.
	 */
	public SharedPreferences prefs;
	public ModelDownloadTask downloadTask;

	public ModelUpdateViewModel (Application application) {
		super(application);
	}

	/**
	 * Synchronized on this view model, the same monitor used by onDownloadComplete, finishUpdate
	 * and the progress block in the polling threads.
	 */
	public final synchronized void cancelAllDownloads () {
		if (cancelled) {
			return;
		}
		cancelled = true;

		for (final Thread thread : downloadThreads) {
			thread.interrupt();
		}
		try {
			// Polling threads sleep 200 ms per round, so this pause gives them time to see the
			// interrupt before their downloads are removed.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// removeDownloads reads the ids from the preference keys, so it must run before the keys
		// are cleared below; afterwards both keys read as -1.
		DownloadManager manager = (DownloadManager) getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		removeDownloads(manager);
		removeDownloads(manager);
		clearDownloadId("labelDownloadId");
		clearDownloadId("modelDownloadId");
	}

	public final void clearDownloadId (final String key) {
		// commit writes synchronously, so the key is already gone when a caller next reads it with
		// getDownloadId.
		getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	/**
	 * Records the check time in either case; true enqueues the files in downloadUrls, false ends
	 * the update unsuccessfully through finishUpdate.
	 */
	public void startUpdate (boolean download) {
		long now = System.currentTimeMillis();
		if (prefs == null) {
			prefs = getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE);
		}
		prefs.edit().putLong("lastUpdateCheckTimestampKey", now).apply();
		if (download) {
			LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
			MixpanelAPI client = analytics.tracker;
			if (client != null) {
				client.track(analytics.eventPrefix + "updateUpdateNow");
			}

			DownloadManager manager = (DownloadManager) getApplication().getSystemService(Context.DOWNLOAD_SERVICE);

			for (String aUrl : downloadUrls) {

				final String downloadUrl = aUrl;
				Uri uri = Uri.parse(downloadUrl);

				// Only the last segment decides the file's role: a path ending in labels.txt or
				// model.tflite is enqueued, and any other name builds a request that is never
				// enqueued.
				String fileName = uri.getLastPathSegment();
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ServerSettings.url("https://storage.example/lens-models/") + aUrl));
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
				// onDownloadComplete reads from modelFiles.directory plus lens_model_temp, so that
				// directory must match the one used here.
				String tempPath = getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "lens_model_temp";
				request.setDestinationUri(Uri.fromFile(new File(tempPath + File.separator + fileName)));

				if (fileName.equals("labels.txt")) {
					request.setTitle("Downloading Lens file 1");
					// The id is saved before tracking starts, because the polling thread and the
					// completion receiver find the download by this key.
					long downloadId = manager.enqueue(request);
					saveDownloadId("labelDownloadId", downloadId);
					startProgressTracking(manager, downloadId);
				}
				if (fileName.equals("model.tflite")) {
					request.setTitle("Downloading Lens file 2");
					long downloadId = manager.enqueue(request);
					saveDownloadId("modelDownloadId", downloadId);
					startProgressTracking(manager, downloadId);
				}
			}
		} else {
			LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
			MixpanelAPI client = analytics.tracker;
			if (client != null) {
				client.track(analytics.eventPrefix + "updateUpdateLater");
			}
			finishUpdate(false);
		}
	}

	/**
	 * NEW_TASK allows starting an activity from a receiver's non-activity context; SINGLE_TOP
	 * reuses the updater screen if it is already on top.
	 */
	public BroadcastReceiver updaterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive (Context context, Intent intent) {

			Intent launchIntent = new Intent();
			launchIntent.setClassName(context.getPackageName(), "com.melmemex.lens.ui.modelUpdater.UpdaterActivity");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			context.startActivity(launchIntent);
		}
	};

	/**
	 * Ignores broadcasts for downloads other than the two stored ids; if one of those finishes
	 * without STATUS_SUCCESSFUL the update ends unsuccessfully, while successful ones are left to
	 * the polling thread's onDownloadComplete.
	 */
	public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive (Context context, Intent intent) {
			if (intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (downloadId == -1) {
					return;
				}
				long clearId = -1;
				long labelsId = getDownloadId("labelDownloadId");
				if (labelsId != -1 && downloadId == labelsId) {
					clearId = labelsId;
				}
				long modelId = getDownloadId("modelDownloadId");
				if (modelId != -1 && downloadId == modelId) {
					clearId = modelId;
				}
				if (clearId != -1) {
					List<Long> completedIds = getDownloadsWithStatus( DownloadManager.STATUS_SUCCESSFUL);
					if (!completedIds.contains(clearId)) {
						finishUpdate(false);
					}
				}
			}
		}
	};

	/**
	 * Records each download whose total size has already been added to totalBytes, so a size is
	 * counted once per id.
	 */
	public List<Long> completedDownloadIds = new ArrayList<>();
	public int totalBytes = 0;
	public int labelBytes = 0;
	public int modelBytes = 0;
	public int otherBytes = 0;
	/**
	 * Highest percent posted so far; later polls post only values at or above it, so observers
	 * never see progress go backwards.
	 */
	public int lastPercent = 0;

	/**
	 * Each thread polls its download every 200 ms until the download succeeds, fails or the thread
	 * is interrupted by cancelAllDownloads or onCleared.
	 */
	public final void startProgressTracking (final DownloadManager manager, final long downloadId) {
		Thread downloadThread = new Thread(new Runnable() {
			@Override
			public void run () {
				boolean loop = true;
				while (loop) {
					// interrupted() also clears the flag, and the loop ends here without querying
					// again.
					if (Thread.interrupted()) {
						loop = false;
						continue;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Sleep clears the flag: set it again, so the check above ends the loop.
						Thread.currentThread().interrupt();
					}
					DownloadManager.Query q = new DownloadManager.Query();
					q.setFilterById(downloadId);
					Cursor cursor = manager.query(q);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int bytesSoFar = cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
							int bytesTotal = cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
							int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
							// Success hands over to onDownloadComplete; failure cancels every
							// download and ends the update unsuccessfully.
							if (status == DownloadManager.STATUS_SUCCESSFUL) {
								onDownloadComplete(downloadId);
								loop = false;
							} else if (status == DownloadManager.STATUS_FAILED) {
								cancelAllDownloads();
								finishUpdate(false);
								loop = false;
							} else {
								// download in progress
								// Both download threads count into the same totals.
								synchronized (ModelUpdateViewModel.this) {
									// A size is added only after the first bytes arrive, and only
									// once per id.
									if (!completedDownloadIds.contains(downloadId) && bytesSoFar > 0) {
										completedDownloadIds.add(downloadId);
										totalBytes += bytesTotal;
									}

									final Long labelsId = getDownloadId("labelDownloadId");
									if (labelsId != null && downloadId == labelsId) {
										labelBytes = bytesSoFar;
									} else {
										final Long modelId = getDownloadId("modelDownloadId");
										if (modelId != null && downloadId == modelId) {
											modelBytes = bytesSoFar;
										}
									}
									int combinedBytes = labelBytes + modelBytes + otherBytes;
									if (totalBytes > 0) {

										// Example: totals of 1,000 and 9,000 give totalBytes
										// 10,000; with 1,000 label bytes and 4,000 model bytes the
										// percent is 5,000 * 100 / 10,000 = 50. The long
										// arithmetic keeps combinedBytes * 100 from overflowing
										// int once combinedBytes passes about 21,474,836.
										int percent = (int) ((long) combinedBytes * 100L / (long) totalBytes);
										if (percent >= lastPercent) {
											lastPercent = percent;
											state.postValue(new ModelOption.IntOption<>(percent));
										}
									}
								}
							}
						}
						cursor.close();
					}
				}
			}
		});
		downloadThread.start();
		downloadThreads.add(downloadThread);
	}

	/**
	 * Synchronized so that two polling threads finishing together cannot both run the copy.
	 * Example: labels finish first, so only the label key is cleared and nothing else happens;
	 * when the model finishes, both keys read -1 and the copy runs.
	 */
	public final synchronized void onDownloadComplete (long downloadId) {

		if (downloadId == getDownloadId("labelDownloadId")) {
			clearDownloadId("labelDownloadId");
		}
		if (downloadId == getDownloadId("modelDownloadId")) {
			clearDownloadId("modelDownloadId");
		}
		if (getDownloadId("labelDownloadId") == -1 && getDownloadId("modelDownloadId") == -1) {

			modelFiles.ensureDataDir(getApplication());
			ArrayList<String> failedFiles = new ArrayList<>();
			for (String fileName : LensModelStore.MODEL_FILES) {
				// Copies each name in LensModelStore.MODEL_FILES from the temp folder into
				// lens_model_data in internal storage.
				String inPath  = modelFiles.directory.getAbsolutePath() + File.separator + "lens_model_temp";
				File input = new File(inPath + File.separator + fileName);
				String outPath  = getApplication().getFilesDir().getAbsoluteFile() + File.separator + "lens_model_data";
				File output = new File(outPath + File.separator + fileName);

				InputStream in = null;
				OutputStream out = null;
				try {
					out = new FileOutputStream(output);
					try {
						byte[] buf = new byte[4096];
						in = new FileInputStream(input);
						int count;
						// A full read writes the whole 4096-byte buffer; a short read copies only
						// count bytes, so bytes left over from an earlier read are not written.
						while ((count = in.read(buf)) > 0) {
							if (4096 == count) {
								out.write(buf);
							} else {
								final byte[] droppedBuffer = new byte[count];
								System.arraycopy(buf, 0, droppedBuffer, 0, droppedBuffer.length);
								out.write(droppedBuffer);
							}
						}
						out.flush();

					} catch (Exception e) {
						failedFiles.add(fileName);
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					failedFiles.add(fileName);
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// A file that failed to copy is removed, so finishUpdate counts it missing and
				// falls back to the bundled model.
				if (failedFiles.contains(fileName)) {
					output.delete();
				}
			}
			for (String fileName : failedFiles) {
			}
			// Reports success only when every file copied without error.
			finishUpdate(failedFiles.isEmpty());
		}
	}

	/**
	 * Returns the manager's COLUMN_STATUS for the id, or -1 when the manager has no row for it.
	 */
	public final int getDownloadStatus (Context context, long downloadId) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			c.close();
			Log.i("DOWNLOAD_STATUS", String.valueOf(status));
			return status;
		} else {
			Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
			c.close();
			return -1;
		}
	}

	/**
	 * An absent key yields -1, which is how cleared or unset ids are recognised throughout.
	 */
	public final Long getDownloadId (String key) {
		if (prefs == null) {
			prefs = getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE);
		}
		return prefs.getLong(key, -1);
	}

	/**
	 * Checks only the two ids stored under the preference keys, in labels-then-model order.
	 */
	public final List<Long> getDownloadsWithStatus (int status) {
		List<Long> downloadIds = new ArrayList<>();

		long downloadId = getDownloadId("labelDownloadId");
		if (downloadId != -1 && getDownloadStatus(getApplication(), downloadId) == status) {
			downloadIds.add(downloadId);
		}
		downloadId = (getDownloadId("modelDownloadId"));
		if (downloadId != -1 && getDownloadStatus(getApplication(), downloadId) == status) {
			downloadIds.add(downloadId);
		}
		return downloadIds;
	}

	public final void removeDownloads (final DownloadManager manager) {
		long labelId = getDownloadId("labelDownloadId");
		if (labelId != -1) {
			manager.remove(labelId);
		}
		long modelId = getDownloadId("modelDownloadId");
		if (modelId != -1) {
			manager.remove(modelId);
		}
	}

	/**
	 * Every call unregisters both receivers, ignoring the exception for one not registered; only
	 * the first call with cleanupDone false goes on. If any required file is missing, the working
	 * data is cleared and the bundled model copied in; a failed copy posts the error option and
	 * returns before the flag and result are written.
	 */
	public final void finishUpdate (boolean updated) {
		synchronized (this) {
			try {
				getApplication().unregisterReceiver(updaterReceiver);
				getApplication().unregisterReceiver(downloadCompleteReceiver);
			} catch (Exception e) {
			}
			if (cleanupDone) {
				return;
			}
			cleanupDone = true;
			List<String> missingFiles = modelFiles.listMissingFiles(getApplication());
			if (missingFiles.size() > 0) {
				for (String missing : missingFiles) {
				}

				// clear the working data and fall back to the bundled model
				modelFiles.clearData(getApplication());
				try {
					modelFiles.copyBundledModel(getApplication());
				} catch (Exception e) {
					state.postValue(new ModelOption.StringOption<>("Error: 001"));
					return;
				}
			}
			// Temp files are cleared and filesStoredInWorkingDirectory set to true before the
			// result is posted.
			modelFiles.clearTemp();
			SharedPreferences.Editor editor = getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE).edit();
			editor.putBoolean("filesStoredInWorkingDirectory", true);
			editor.apply();
			state.postValue(new ModelOption.BoolOption<>(updated));
		}
	}

	public final void saveDownloadId (final String key, long downloadId) {
		SharedPreferences.Editor editor = getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE).edit();
		editor.putLong(key, downloadId);
		editor.apply();
	}

	/**
	 * Stops the polling threads and the manifest task; downloads already enqueued stay with
	 * DownloadManager here, unlike in cancelAllDownloads.
	 */
	@Override
	public void onCleared () {
		super.onCleared();
		for (final Thread thread : downloadThreads) {
			thread.interrupt();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
	}

	/**
	 * Takes the manifest URL as its first argument and opens it twice: one stream goes to
	 * modelFiles.saveDownload, the other is parsed by Gson. On an error it calls
	 * finishUpdate(false) and returns null, so handleModelInfo's second finishUpdate call then
	 * only unregisters receivers.
	 */
	public class ModelDownloadTask extends AsyncTask<String, Void, ModelManifest> {

		@Override
		public ModelManifest doInBackground (final String... manifestUrl) {

			ModelManifest result = null;
			InputStreamReader input = null;
			try {
				URL manifestFileUrl = new URL(manifestUrl[0]);
				input = new InputStreamReader(manifestFileUrl.openStream());

				InputStream manifestFileInputStream = manifestFileUrl.openStream();
				modelFiles.saveDownload(manifestFileInputStream); // download stream

				// read parsed stream for model file paths:
				result = new Gson().fromJson(input, ModelManifest.class);
			} catch (MalformedURLException e) {
				finishUpdate(false);
			} catch (IOException | JsonParseException e) {
				finishUpdate(false);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		public void onPostExecute (ModelManifest result) {
			super.onPostExecute(result);
			handleModelInfo(ModelUpdateViewModel.this, result);
		}

		@Override
		public void onCancelled () {
			super.onCancelled();
		}
	}

	/**
	 * Prefers lens_model_data/current.json and falls back to the raw resource; an update is
	 * offered only when the current manifest parses to a non-null value and its latestVersion
	 * differs from the remote one, for example remote 5 against current 4.
	 */
	public static void handleModelInfo (ModelUpdateViewModel vm, final ModelManifest manifest) {
		if (manifest == null) {
			vm.finishUpdate(false);
		}
		if (manifest != null) {
			// load locally cached current manifest file OR the bundled one from the raw resources:
			ModelManifest currentManifest = null;
			BufferedReader reader = null;
			String filesDirectory = vm.getApplication().getFilesDir().getAbsolutePath() + File.separator + "lens_model_data";
			File currentManifestFile = new File(filesDirectory + File.separator + "current.json");
			if (currentManifestFile.exists()) {
				try {
					reader = new BufferedReader(new FileReader(currentManifestFile.getAbsoluteFile()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (reader == null) {
				try {
					InputStream bundledStream = vm.getApplication().getResources().openRawResource(vm.modelFiles.resourceIdFor("current.json"));
					reader = new BufferedReader(new InputStreamReader(bundledStream));
				} catch (Exception e) {
					e.printStackTrace();
					reader = null;
				}
			}
			boolean shouldUpdate = false;
			if (reader == null) {
				TagLogger.getInstance();
			} else {
				try {
					currentManifest = new Gson().fromJson(reader, ModelManifest.class);
					// A null remote latestVersion throws inside this try and is handled as no
					// update.
					if (currentManifest != null && !manifest.latestVersion.equals(currentManifest.latestVersion)) {
						shouldUpdate = true;
					}
				} catch (Exception e) {
					TagLogger.getInstance();
					e.getMessage();
				}
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (shouldUpdate) {
				// Index 0 receives the labels path and index 1 the model path; a file absent from
				// the manifest leaves its slot null.
				final String[] localFilePaths = new String[2];
				for (FileEntry info : manifest.files) {
					final String filePath = info.fullPath;
					final String fileName = info.fileName;
					if (fileName != null && fileName.length() > 0) {
						if (fileName.equals("labels.txt")) {
							// labels file
							localFilePaths[0] = filePath;
						} else if (fileName.equals("model.tflite")) {
							// tflite model file
							localFilePaths[1] = filePath;
						}
					}
				}
				// downloadUrls is set before the DefaultOption is posted, because observers react
				// by calling startUpdate, which reads it.
				vm.downloadUrls = localFilePaths;
				vm.state.postValue(new ModelOption.DefaultOption<>());
			} else {
				vm.finishUpdate(false);
			}

		}
	}

}
