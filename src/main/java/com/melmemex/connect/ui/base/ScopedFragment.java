package com.melmemex.connect.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Scoped fragment ties its coroutine scope to the fragment lifecycle.
 * The goal is to propagate coroutine cancellation accordingly
 */
public abstract class ScopedFragment extends Fragment implements CoroutineScope {

  public Job job;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    job = JobKt.Job(null);
  }

  @Override public CoroutineContext getCoroutineContext() {
    Job job = this.job;
    // Calling this before onCreate has set the job throws a NullPointerException.
    return job.plus(Dispatchers.getMain());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Job job = this.job;
    job.cancel(null);
  }
}
