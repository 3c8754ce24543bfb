/*
 * Pager adapter that serves a list of prebuilt result fragments: the page at a position is the
 * fragment at that index, and the page count is the size of the list.
 */
package app.camera.classifier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melmemex.lens.ui.camera.InferenceResultFragment;

import java.util.List;

import androidx.fragment.app.FragmentPagerAdapter;

public class InferenceResultPagerAdapter extends FragmentPagerAdapter {

	public List<InferenceResultFragment> fragments;

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public InferenceResultPagerAdapter(FragmentManager fm, List<InferenceResultFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
}
