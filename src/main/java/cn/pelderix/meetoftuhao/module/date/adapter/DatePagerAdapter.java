package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the date list screen. The list of fragments belongs to the screen, which may replace a page and then call
 * notifyDataSetChanged(); a fragment no longer in the list is reported as gone so that its page is rebuilt.
 */
public class DatePagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public DatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}
}
