/*
 * Lets the logged-in user pick one person from a list and return the choice to the calling page,
 * optionally limited by a Goods passed in the intent. onCreate reads the title and goods, shows a
 * prompt built from the goods count and type, sets up the top bar, and adds a
 * GoodsUserListFragment that works with a FollowListAdapter built on userPage. The adapter reports
 * a tap as message 111 to handler. The handler checks the user's weight against the goods count
 * and, if allowed, finishes with RESULT_OK carrying the adapter's userId. onResponse also finishes
 * with RESULT_OK after a successful reply of type 662.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.list.GoodsUserListFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.callback.response.ApiResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity{

	private GoodsUserListFragment followFragment;
	private FollowListAdapter userAdapter;
	private PageList<User> userPage;
	/** 页面标题 */
	private String title;
	private User selectedUser;
	private LinearLayout promptLayout;
	private TextView promptText;
	private Goods goods;
	/**
	 * Message 111 is a tap in the list; msg.obj holds the tapped User.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 111:
				selectedUser = (User) msg.obj;
				// The limit applies only when goods were passed; without goods any tapped user is
				// returned.
				if(goods != null){
					// A null weight passes. For example, weight 5 against count 3 is refused with
					// a toast and the page stays open, while weight 3 against count 3 passes,
					// since the test is strictly greater.
					if(selectedUser.getWeight() != null 
							&&  selectedUser.getWeight() > goods.getCount()){
						showToast2(StringDecryptor.decrypt(""));
						return ;
					}
				}
				Intent intent=new Intent();  
				// The returned value is the adapter's userId field, not a field of selectedUser.
				intent.putExtra(StringDecryptor.decrypt(""),  userAdapter.userId); 
	    		setResult(RESULT_OK, intent);
	    		finish();
				break;
			default:
				break;
            }
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null current user id means not logged in, so the user is sent to login and this page
		// closes.
		if (MyApplication.getCurrentUserId() == null) {
			IntentUtils.startActivityOrLogin(getSelf(), ChoiceFollowActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_user_myfollows);
			title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
			// Goods may be absent; getSerializableExtra then gives null, and the prompt is hidden.
			goods = (Goods)getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
			// Runs after setContentView and after goods is read, because it needs both the views
			// and goods.
			checkDateChange();
			// A missing or empty title falls back to a default label.
			if(TextUtils.isEmpty(title)){
				title = StringDecryptor.decrypt("");
			}
			TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
			topBar.setBack(R.drawable.x_yh_top_back,title);
			topBar.backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			
			userPage = new PageList<User>();
			
			userAdapter = new FollowListAdapter(getSelf(), userPage,	handler);
			// The fragment gets the adapter, the current user id and goods; the adapter was built
			// around userPage and handler.
			followFragment = new GoodsUserListFragment(userAdapter, MyApplication.getCurrentUserId(),goods);
	        // 开启事务
	        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
	        mFragmentTransaction.add(R.id.choice_myfollows_rl, followFragment);
	        mFragmentTransaction.commit();
		}
	}
	
	private void checkDateChange(){
		promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
		promptText = (TextView) findViewById(R.id.choice_promt_tx);
		if(goods != null){
			String typeText = getGoodsTypeText();
			int count = goods.getCount();
			// The goods count and the type label are placed between fixed text pieces.
			promptText.setText(StringDecryptor.decrypt("") + count + StringDecryptor.decrypt("")+typeText+StringDecryptor.decrypt(""));
			promptLayout.setVisibility(View.VISIBLE);
		}else{
			promptLayout.setVisibility(View.GONE);
		}
	}
	
	private String getGoodsTypeText(){
		// Types 0 and 1 each map to a label; any other type yields an empty string, which leaves
		// an empty gap in the prompt.
		int type = goods.getType();
		String typeText = "";
		switch (type) {
		case 0:
			typeText = StringDecryptor.decrypt("");
			break;
		case 1:
			typeText = StringDecryptor.decrypt("");
			break;
		default:
			break;
		}
		return typeText;
	}
	
	@Override
	public void onResponse(ApiResponse response, int requestType) {
		JSONObject j = response.getJson();
		int retCode = j.optInt(StringDecryptor.decrypt(""));
		// A non-zero status shows the server message for any request type.
		if (retCode != 0) {
			showToast2("" + j.optString(StringDecryptor.decrypt("")));
		}
		if(retCode == 0 && requestType == 662){
			showToast2(StringDecryptor.decrypt(""));
			setResult(RESULT_OK, new Intent());  
    		finish();
		}
	}
}
