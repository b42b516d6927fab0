/*
 * Lists hot places for one theme id, taken from the intent or from saved state, in a fragment
 * whose adapter posts row actions to messageHandler. Message 11 stores the row index in
 * preferences and opens the theme detail for result; onActivityResult reads that index and the
 * returned joined flag and rebuilds the row if the flag changed. Message 14 flips a row's joined
 * state locally at once and then sends a share request of type 201, whose reply onResponse checks.
 * Messages 12 and 13 only start other screens, 13 after storing the place's id, name, address and
 * city in preferences.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.list.SingleThemeListFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {
	private String themeId;
	
	private FragmentTransaction fragmentTransaction;
	private SingleThemeListFragment listFragment;
	private RelativeLayout listContainer;
	/**
	 * Shared with the adapter; both update paths replace a row at its own index so the list order
	 * is kept.
	 */
	private PageList<HotPlace> placeList = new PageList<HotPlace>();
	private HotPlaceAdapter adapter;
	private ImageView backButton;
	private BackClickListener backClickListener = new BackClickListener();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 is only used by message 11.
		switch(requestCode){
		case 1:
			if(resultCode == Activity.RESULT_OK){
				boolean joined = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
				int index = PrefsUtils.getInt(StringDecryptor.decrypt(""), -1);
				// -1 means no index was stored; the index must also be inside the list, e.g. index
				// 3 needs at least four rows.
				if(index!=-1 && placeList.getList().size()>index){
					HotPlace place = placeList.getList().get(index);
					// Rebuilding only when the state differs keeps joinedCount from being changed
					// twice for one action.
					if(joined != place.isJoined()){
						// Removing and then inserting at the same index keeps the row in place
						// with its updated users.
						placeList.removeItem(index);
						place.setJoined(joined);
						Logger.log(StringDecryptor.decrypt(""), joined+"  "+index);
						if(joined){
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							placeList.getList().add(index, updateJoinedUsers(place, StringDecryptor.decrypt("")));
						}else{
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							placeList.getList().add(index, updateJoinedUsers(place, StringDecryptor.decrypt("")));
						}
						adapter.setPages(placeList);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
	protected void onCreate(Bundle paramBundle){
		super.onCreate(paramBundle);
		
		this.themeId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		// Falls back to the value written by onSaveInstanceState when the intent carries no theme
		// id.
		if(this.themeId == null){
			this.themeId = paramBundle.getString(StringDecryptor.decrypt(""));
		}
		setContentView(R.layout.yh_date_single_theme);
		this.initExtra();
		this.checkDateChange();
		this.initListFragment(this.themeId);
	}
	
	/**
	 * One action sends flag 1 and the other 0; any other action sends nothing. Request type 201
	 * routes the reply to onResponse.
	 */
	protected void sendJoinAction(String action, long placeId) {
		if (StringDecryptor.decrypt("").equals(action)) {
			ApiRequests.buildShareRequest(placeId,1).send(getSelf(), 201);
		} else if (StringDecryptor.decrypt("").equals(action)) {
			ApiRequests.buildShareRequest(placeId,0).send(getSelf(), 201);
		}
	}

	/**
	 * One operation removes the first listed user whose id matches the current user and lowers
	 * joinedCount by one (e.g. 5 to 4); with no match nothing changes. The other puts the current
	 * user at the front and raises the count by one. The same place object is returned.
	 */
	protected HotPlace updateJoinedUsers(HotPlace place, String operation){
		List<User> list = place.getJoinedUsers();
		if(StringDecryptor.decrypt("").equals(operation)){
			for(int i=0;i<list.size();i++){
				if(MyApplication.currentUser.getUserId().longValue() == list.get(i).getUserId().longValue()){
					list.remove(i);
					place.setJoinedCount(place.getJoinedCount()-1);
					Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+list.size());
					break;
				}
			}
		}else if(StringDecryptor.decrypt("").equals(operation)){
			list.add(0, MyApplication.currentUser);
			place.setJoinedCount(place.getJoinedCount()+1);
		}
		place.setJoinedUsers(list);
		return place;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString(StringDecryptor.decrypt(""), this.themeId);
	}
	
	private void initExtra(){
		
	}
	private Handler messageHandler = new Handler(){
		// Shared by the cases as scratch storage for the id taken from each message.
		String id1;
		public void handleMessage(Message msg){
			switch(msg.what){
			case 11:
				id1 = (String) msg.obj;
				int index = msg.arg1;
				// Saved so onActivityResult can find the row after the detail screen returns.
				PrefsUtils.putInt(StringDecryptor.decrypt(""), index);
				Intent intent = new Intent(getSelf(), DateThemeDetailActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), id1);
				startActivityForResult(intent, 1);
				break;
			case 12:
				id1 = (String) msg.obj;
				startPageWithFlagsAndExtra(SameThemeDatesActivity.class, StringDecryptor.decrypt(""), id1);
				break;
			case 13:
				HotPlace place = (HotPlace) msg.obj;
				id1 = place.getId()+"";
				PrefsUtils.putString(StringDecryptor.decrypt(""), id1);
				PrefsUtils.putString(StringDecryptor.decrypt(""), place.getName());
				PrefsUtils.putString(StringDecryptor.decrypt(""), place.getAddress());
				PrefsUtils.putString(StringDecryptor.decrypt(""), place.getCity());
				startPageWithFlags(InterestListActivity.class);
				break;
			case 14:
				// Without a logged-in user the login flow starts and the row stays untouched.
				if(MyApplication.currentUser == null){
					IntentUtils.startActivityOrLoginWithFlag(getSelf(), SingleThemeActivity.class, StringDecryptor.decrypt(""), true);
					return;
				}
				int position = msg.arg1;
				HotPlace selected = (HotPlace) msg.obj;
				String operation;
				// The flag is flipped before updateJoinedUsers runs, and the list is redrawn
				// before the request is sent, so the row changes at once.
				if(selected.isJoined()){
					selected.setJoined(false);
					operation = StringDecryptor.decrypt("");
				}else{
					selected.setJoined(true);
					operation = StringDecryptor.decrypt("");
				}
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				placeList.removeItem(position);
				placeList.getList().add(position, updateJoinedUsers(selected, operation));
				adapter.setPages(placeList);
				adapter.notifyDataSetChanged();
				sendJoinAction(operation, selected.getId());
				break;
			}
		}
	};
	class BackClickListener implements View.OnClickListener{
		public void onClick(View v){
			switch(v.getId()){
			case R.id.yh_date_theme_single_back_img:
				finish();
				break;
			}
		}
	}
	private void initListFragment(String themeId){
		adapter = new HotPlaceAdapter(getSelf(), placeList, messageHandler, StringDecryptor.decrypt("")+this.themeId);
		this.listFragment = new SingleThemeListFragment(adapter, themeId, StringDecryptor.decrypt("")+this.themeId);
		this.fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		this.fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl,this.listFragment);
		// Allows the commit even after the state has been saved, where commit would throw.
		this.fragmentTransaction.commitAllowingStateLoss();
	}
	private void checkDateChange(){
		this.listContainer = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		this.backButton = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		this.backButton.setOnClickListener(backClickListener);
	}
	
	@Override
	public void onResponse(ApiResponse response, int type) {
		JSONObject jsonObject = response.getJson();
		switch(type){
		case 201:
			dismissProgress();
			int result = jsonObject.optInt(StringDecryptor.decrypt(""));
			// A result of 0 is only logged; any other value shows the server's message as a toast.
			if (result == 0) {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else {
				String message = jsonObject.optString(StringDecryptor.decrypt(""));
				showToast2(message);
			}
		break;
		}
	}
}
