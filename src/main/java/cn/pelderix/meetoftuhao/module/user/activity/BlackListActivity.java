/*
 * Shows the current user's blacklist and lets entries be removed. onCreate sends a user who is not
 * logged in through login and closes; otherwise it builds the list with a UserBlacklistAdapter
 * that is given messageHandler, and requests the list with type 1111. The adapter posts messages
 * to the handler: 110 opens a profile, and 1111 pops an action dialog through checkDateChange.
 * Both set selectedUser, the shared state that onResponse for type 99 and onActivityResult for
 * request 114 use to drop that entry from adapter.items.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.UserBlacklistAdapter;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import java.util.Vector;

import org.json.JSONObject;

/**
 * 黑名单页面
 */
public class BlackListActivity extends BaseActivity{
	
	private ListView listView;
	private UserBlacklistAdapter adapter;
	/**
	 * Request code for the other user's profile page; onActivityResult checks for the literal 114,
	 * which matches it.
	 */
	private final int requestCode = 114;
	private User selectedUser;
	
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// msg.obj carries the tapped User. The user's own entry opens the own home page; any
			// other account id is saved to preferences, not put in the intent, before
			// OthersHomeActivity starts.
			case 110://查看用户首页
				selectedUser = (User) msg.obj;
				// With no current user, a tap opens nothing.
				if(MyApplication.currentUser != null){
					// longValue on both sides compares the id values; == on the boxed Long objects
					// would compare references.
					if(selectedUser.getAccountId().longValue() == MyApplication.currentUser.getAccountId().longValue()){
						startPage(MeHomeActivity.class);
					}else{
						PrefsUtils.save(StringDecryptor.decrypt(""), selectedUser.getAccountId().longValue());
						Intent intent = new Intent(BlackListActivity.this,OthersHomeActivity.class);
						startActivityForResult(intent, requestCode);
					}
				}
				
				break;
			// This 1111 is a handler message code, separate from the request type 1111 sent in
			// onCreate.
			case 1111://弹出操作对话框
				selectedUser = (User) msg.obj;
				checkDateChange();
				break;
				
			default:
                break;
            }
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null current user id means no one is logged in.
		if(MyApplication.getCurrentUserId() == null){
			IntentUtils.startActivityOrLogin(getSelf(), BlackListActivity.class);
        	finish();
		}else{
			setContentView(R.layout.yh_user_blacklist);
			TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
			topBar.setBack(R.drawable.x_yh_top_back,StringDecryptor.decrypt(""));
			topBar.backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			
			listView = (ListView) findViewById(R.id.user_blacklist_listview);
			// The adapter starts with no items; setItems fills it when the 1111 reply arrives.
			adapter = new UserBlacklistAdapter(getSelf(), null, messageHandler);
			listView.setAdapter(adapter);
			
			showCustomDialog(null);
			ApiRequests.buildRefreshRequest().send(getSelf(), 1111);
		}
	}


	@Override
	public void onResponse(ApiResponse response, int requestType) {
		// The progress dialog is dismissed for every reply before any branching.
		dismissProgress();
		JSONObject result = response.getJson();
		int retCode = result.optInt(StringDecryptor.decrypt(""));
		// A non-zero status shows the server message whatever the request type; the branches below
		// act only on a zero status.
		if(retCode != 0){
			showToast2("" + result.optString(StringDecryptor.decrypt("")));
		}
		if(requestType == 1111){
			if(retCode == 0){
				Vector<User> users = BeanParser.parseUsers(result);
				adapter.setItems(users);
			}
		}

		if(requestType == 99){
			if(retCode == 0){
				// Removes the entry held in selectedUser, the one the dialog acted on, and redraws
				// the list.
				adapter.items.remove(selectedUser);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void checkDateChange() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getSelf());
		dialog.setTitle(selectedUser.getEmail());
		// The dialog has a single action; index 0 sends request type 99 for selectedUser's account
		// id, and onResponse removes the row on success.
		dialog.setItems(new String[]{StringDecryptor.decrypt("")},new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showCustomDialog(StringDecryptor.decrypt(""));
					ApiRequests.buildCountQueryRequest(selectedUser.getAccountId()).send(getSelf(), 99,StringDecryptor.decrypt(""));
					break;
				default:
					break;
				}
			}
		});
		AlertDialog dialog2 = dialog.create();
		dialog2.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored unless the profile page finished with RESULT_OK and returned data.
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			case 114:
				if (data == null){
					return;
				}
				// The extra defaults to false; only true drops selectedUser from the list, the
				// same effect as a successful 99 reply.
				boolean v =data.getBooleanExtra(StringDecryptor.decrypt(""), false);
				if(v == true){
					adapter.items.remove(selectedUser);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
}
