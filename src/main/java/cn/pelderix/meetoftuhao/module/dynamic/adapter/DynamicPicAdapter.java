/*
 * Feeds a ViewPager with one fragment per dynamic in the list. Each fragment is built on demand
 * through the activity's support fragment manager and is given its own index.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * Pages of DynamicVideoPicDetailActivity: one detail fragment for each video or picture dynamic.
 */
public class DynamicPicAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;

	public DynamicPicAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics) {
		super(activity.getSupportFragmentManager());
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built for each request; FragmentStatePagerAdapter keeps only saved
		// state for pages it has removed.
		DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
		fragment.setPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}
}
