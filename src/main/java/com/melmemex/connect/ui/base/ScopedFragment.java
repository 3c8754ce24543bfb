package com.melmemex.connect.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melmemex.connect.ui.home.ConnectHomeFragment;

import i.d.d.e.a.b;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import l.a.k1;
import l.a.t0;

/**
 * Scoped fragment ties its coroutine scope to the fragment lifecycle.
 * The goal is to propagate coroutine cancellation accordingly
 */
public abstract class ScopedFragment extends Fragment implements CoroutineScope {

  public k1 job;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    job = b.b(null, 1, null);
  }

  @Override public CoroutineContext getCoroutineContext() {
    k1 job = this.job;
    // Calling this before onCreate has set the job throws a NullPointerException.
    return job.plus(t0.a());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    k1 job = this.job;
    b.t(job, null, 1, null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the cached views of the home fragment
    HashMap viewCache = ((ConnectHomeFragment) this).viewCache;
    // The cache may never have been created, so null is skipped.
    if (viewCache != null) {
      viewCache.clear();
    }
  }
}
