package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.ArrayList;

/**
 * Pages of DynamicDetailActivity: one detail fragment for each dynamic; the fragments report
 * changes to the activity through its handler.
 */
public class DynamicPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;
	private Handler handler;

	public DynamicPagerAdapter(Context context, ArrayList<Dynamic> dynamics, Handler handler) {
		super(((FragmentActivity) context).getSupportFragmentManager());
		this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
		this.handler = handler;
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
		fragment.setPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Rebuilds the pages, so that each shows its dynamic again.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
