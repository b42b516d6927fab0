/*
 * Runs the daily check-in screen. On create it fills the header from the current user and requests
 * the check-in log list with code 77, whose response fills the shared list shown in the grid
 * through SignAdapter. The adapter is given the handler; message 442, carrying a SignLog in obj
 * and a position in arg2, opens a SignDialog and sends the check-in request with code 88.
 * onResponse handles both codes, and after either succeeds it recounts total and consecutive
 * check-ins from the same list.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.cache.PrefsUtils;
import frame.image.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity
{
	/** 返回 */
	private ImageView backImage;
	/** 签到主页面 */
	private SimpleDraweeView avatarView;// 人的图片
	private TextView nameView,moneyView;// 名字和财富值
	private TextView dayTensView, dayUnitsView;// 连续签到天数的十位和个位
	
	/**
	 * Takes arg2 of the latest 442 message and stays -1 until one arrives.
	 */
	private int signPosition = -1; //签到位置
	private TextView totalDaysView;// 签到总数
	/** 页面签到列表gridView */
	private MyGridView gridView;
	private SignAdapter adapter;
	/**
	 * One list is shared with the adapter and the counting loop in onResponse, and each 77
	 * response appends to it.
	 */
	private Vector<SignLog> signLogs = new Vector<SignLog>();// 签到数据
	/**
	 * Set by the 442 message before the 88 request goes out, so the 88 response can mark this
	 * exact log as signed.
	 */
	private SignLog signLog;
	private Sign sign;
	private SignDialog signDialog;
	public PersonalHome personalHome = new PersonalHome();// 自己的信息
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 442:// 签到
				signLog = (SignLog) msg.obj;
				// The position arrives in arg2; arg1 is not read.
				signPosition = (int)msg.arg2;
				signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
				// The request is sent only inside this branch, so each 442 message sends at most
				// one check-in request.
				if (!signDialog.isShowing()){
					signDialog.show();
				// 请求签到接口
				RequestParams params = ApiRequests.buildHelpRequest();
				params.send(getSelf(), 88);
				}
			break;
			default:
			break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign_main);
		// Created here so the field is never null when onResponse reaches showSign.
		signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
		// 页面签到列表
		gridView = (MyGridView) this.findViewById(R.id.find_sign_gridview);
		// 设置grid没有选中背景
		gridView.setSelector(new ColorDrawable(0));
		adapter = new SignAdapter(this.getSelf(), handler,signLogs);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);
		// The progress dialog opened here is closed first thing in onResponse.
		showCustomDialog(StringDecryptor.decrypt(""));
		RequestParams params = ApiRequests.buildNoticeRequest();
		// Code 77 routes the reply to the log-list branch of onResponse.
		params.send(getSelf(),77); 
		
		backImage = (ImageView) this.findViewById(R.id.find_sign_back_img);
		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// 用当前用户信息给签到首页赋值
		personalHome.setUser(MyApplication.currentUser);
		// 给签到主页面赋值
		avatarView = (SimpleDraweeView) this.findViewById(R.id.yh_find_sign_main_dv);
		nameView = (TextView) this.findViewById(R.id.yh_find_sign_main_tv_name);
		moneyView = (TextView) this.findViewById(R.id.yh_find_sign_main_tv_money);
		dayTensView = (TextView) this.findViewById(R.id.yh_find_sign_main_tv_daynum1);
		dayUnitsView = (TextView) this.findViewById(R.id.yh_find_sign_main_tv_daynum2);
		totalDaysView = (TextView) this.findViewById(R.id.yh_find_sign_main_numday);
		 if (personalHome!= null)
		{
			 avatarView.setImageURI(Uri.parse(CommonUtils.normalizePrefix(
			 		 personalHome.getUser().getAvatarUrl())));
			 nameView.setText(personalHome.getUser().getName()); 
			 moneyView.setText(StringDecryptor.decrypt("")+ personalHome.getUser().getMoney());
			 }
	}


	/** 签到弹窗提示 */
	protected void showSign(Sign sign)
	{
		// Status -1 shows the reward as tip text and the number as the message; status 0 puts the
		// reward in the message; any other status hides the info view and loads the image instead.
		if (sign.getStatus() == -1)
		{
			signDialog.tipText.setVisibility(View.VISIBLE);
			// The cast drops any fraction, so a reward of 2.9 shows as 2.
			signDialog.tipText.setText((int) sign.getReward()+ StringDecryptor.decrypt(""));
			signDialog.messageText.setText(""+ sign.getNumber());
			signDialog.imageView.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0)
		{
			signDialog.tipText.setVisibility(View.GONE);
			signDialog.messageText.setText(StringDecryptor.decrypt("")+ (int) sign.getReward()+StringDecryptor.decrypt(""));
			signDialog.imageView.setVisibility(View.GONE);
		} else
			// 其他状态显示图片
		{
			signDialog.infoView.setVisibility(View.GONE);
			signDialog.imageView.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).load(signDialog.imageView,300);
			signDialog.tipText.setVisibility(View.GONE);
			signDialog.messageText.setText(""+ sign.getNumber());
		}

	}

	@Override
	public void onResponse(ApiResponse response, int requestCode)
	{
		// Every response closes the progress dialog, whether it succeeded or not.
		dismissProgress();
		JSONObject object = response.getJson();
		int code = object.optInt(StringDecryptor.decrypt(""));
		// A nonzero code shows the server message and returns before the counters below are
		// recomputed, so they keep their old values.
		if (code != 0)
		{
			showToast2(""+ object.optString(StringDecryptor.decrypt("")));
			return;
		}
		 
		if (requestCode == 77 && code == 0)
		{
			Vector<SignLog> signLog2 = BeanParser.parseSignLogs(object);
			signLogs.addAll(signLog2);
			adapter.updateData(signLogs);
		}
		if(requestCode == 88 && code == 0)
		{
			sign = BeanParser.parseSign(object);
			showSign(sign);
			// Marking the tapped log as signed before the recount below lets the new check-in be
			// included in both totals.
			signLog.setSignState(1);
			adapter.notifyDataSetChanged();
			showToast2(StringDecryptor.decrypt(""));
			// A second field of the same JSON picks the outcome: 0 stores success, 2 means already
			// checked in, and anything else shows its message.
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0)
			{// 签到成功
				sign = BeanParser.parseSign(response.getJson());
				showSign(sign);
				signDialog.show();
				if (!MyApplication.appSettings
						.isSigned())
					MyApplication.appSettings.setSigned(
							(Boolean) true);
				DateFormat fd = new SimpleDateFormat(
						StringDecryptor.decrypt(""));
				String time = fd.format(new Date());
				// The stored value is the formatted current date followed by the account id, so it
				// ties the marker to both the day and the user.
				PrefsUtils.putString(StringDecryptor.decrypt(""), time + MyApplication.currentUser.getAccountId());
			} else if (response.getJson().optInt(StringDecryptor.decrypt("")) == 2)// 签到过了
			{
				DateFormat fd = new SimpleDateFormat(StringDecryptor.decrypt(""));
				String time = fd.format(new Date());
				PrefsUtils.putString(StringDecryptor.decrypt(""), time + MyApplication.currentUser.getAccountId());
				 
			} else
				showToast2(response.getJson().optString(StringDecryptor.decrypt("")));
		}
		int lastIndex = 0;// 最后一个有效记录的位置
		int num = 0;// 总签到数量
		int count = 0;// 连续签到数量

		// lastIndex ends at the last active log, or stays 0 when none is active, so entry 0 is
		// still counted when the list is not empty.
		for (int i = 0; i < signLogs.size(); i++)
		{
			if (signLogs.get(i).isActive()) {
				lastIndex = i;
			}
		}
		// Any unsigned log resets count, so it ends as the run of signed logs that finishes at
		// lastIndex. For states 1,1,0,1,1 with lastIndex 4, num is 4 and count is 2.
		for (int i = 0; i < lastIndex+1 && i < signLogs.size(); i++) 
		{
			SignLog log = signLogs.get(i);
			if (log.getSignState() == 1) { // 签到
				num++;
				count ++;
			} else {
				count = 0;
			}
		} 
		String day = "" + count;  
		// A count of 7 gives units "7" and fixed text in the tens view. A count of 12 splits into
		// "1" and "2". With three or more digits, only the first two are shown.
		if( day.length() == 1)
		{
			dayTensView.setText(StringDecryptor.decrypt(""));
			dayUnitsView.setText(""+ count);
		}else
		{
			dayTensView.setText(day.substring(0, 1));
			dayUnitsView.setText(day.substring(1, 2));
		}
		totalDaysView.setText("" + num);
	}
}
