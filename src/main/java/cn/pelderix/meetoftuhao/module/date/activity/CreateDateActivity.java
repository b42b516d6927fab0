/*
 * Runs the form for publishing a date: it collects a date type, theme, address, day and time slot,
 * pay type, a by-car flag and an optional picture. The address comes from a tapped recommended
 * place (sent through recommendHandler), from a draft saved in PrefsUtils, or from the map picker
 * result. Every text change calls refreshIssueButton. That method enables the issue button only
 * when the three text fields are filled and the chosen time is 0 to 43200 minutes ahead. On issue,
 * a user within the free quota gets an upload (response 333, only when a local picture exists)
 * followed by a create request (response 112); otherwise the filled CreateDate is put in
 * MemoryCache and the VIP or charge page opens. onCreate must read the saved draft before
 * checkDateChange builds the views, because checkDateChange reads those fields.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.MemoryCache;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;
import frame.image.BitmapLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 发布约会页面
 */
public class CreateDateActivity extends BaseActivity implements TextWatcher, RecommendPlaceAdapter.OnPlaceActionListener {

	private LinearLayout backLayout;
	private Button timeButton;
	private Button dateButton;
	private Button addressButton;
	private TextView byCarText;
	private EditText addressEdit;
	private Button issueButton;
	private ImageView backImage;
	private EditText dateTypeEdit;
	private EditText themeEdit;
	private LinearLayout recommendPlaceLayout;
	/**
	 * Coordinates of the chosen place as strings; null or empty means none. isAddressFilled and
	 * fillCreateDate prefer them over the map-picker fallback values.
	 */
	private String placeLatitude;
	private String placeLongitude;
	private LinearLayout payTypeLayout;
	private DateTypeDialog dateTypeDialog;
	private TextView payTypeText;
	private RelativeLayout dateTypeLayout;
	private RelativeLayout uploadPicLayout;
	private SimpleDraweeView picImage;
	private RelativeLayout picDisplayLayout;
	/**
	 * Address text of the chosen place; passed to the map view together with the coordinates.
	 */
	private String placeName;
	WindowManager windowManager;
	/**
	 * Set through setClickFlags; if either is true, the next item click in the recommended list is
	 * swallowed once and both are reset.
	 */
	boolean ignoreItemClick;
	boolean skipNextClick;

	private String uploadedImagePath;
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	/**
	 * File URI handed to the camera; read back when the camera result (request 1) arrives.
	 */
	private Uri cameraImageUri;
	/**
	 * Locally picked photo; non-null together with the matching picImage tag makes the issue click
	 * upload it first.
	 */
	private File imageFile;
	private LinearLayout descLayout;
	private SolveHLvScrollView contentScroll;
	private LinearLayout topLayout;
	private TimeListDialog timeDialog;
	private String pendingText = "";
	/**
	 * Starts at 2, the value the paytypeA view sets; paytypeMe sets 0, paytypeYou sets 1, and
	 * PayTypeDialog writes its position here directly.
	 */
	private int payType = 2;
	// 0代表无车 1代表有
	private int byCar = 0;
	/**
	 * Patterns come from StringDecryptor; dateFormat labels the day list and dateTimeFormat parses
	 * the day button text plus a space plus the time button text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private SimpleDateFormat dayFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private DateListDialog dateListDialog;
	private TextView payTypeAText;
	private TextView payTypeMeText;
	private TextView payTypeYouText;
	/**
	 * Index chosen in DateTypeDialog; when restored from the draft it indexes
	 * MyApplication.tagNamesH.
	 */
	private int dateTypeIndex;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
	private CreateDate createDate = new CreateDate();
	private String placeId;
	/**
	 * -1 means no time slot chosen; fillCreateDate maps slots -1, 0, 1 and 2 to distinct values.
	 */
	private int timeIndex = -1;
	/**
	 * Index into dateList; 0 is the fixed one-week entry and 1 is today.
	 */
	private int dateIndex = -1;
	private String todayText;
	private ArrayList<String> dateList = null;
	/**
	 * Replaced wholesale by the response 51 list; recommendHandler flips the selected flags on its
	 * items in place.
	 */
	private List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
	private RecommendPlaceAdapter placeAdapter;
	private HorizontalListView placeListView;
	private String dateTypeId;
	private String themeId;
	private String dateMark;
	private String contactInfo;
	private String uploadedImageUrl;
	/**
	 * Set only by the map picker result (3333); fillCreateDate uses them when the place
	 * coordinates are empty.
	 */
	private String fallbackLongitude;
	private String fallbackLatitude;
	private String savedImageUrl;
	private String savedDateTypeIndex;
	/**
	 * True when the draft supplied both a place name and an id; it makes checkDateChange restore
	 * the date type and lock that field instead of opening the dialog.
	 */
	private boolean hasSavedPlace;
	/**
	 * Receives actions from RecommendPlaceAdapter: what 111 toggles the place at arg1 (msg.obj is
	 * that place) and what 112 hides the recommendation area.
	 */
	private Handler recommendHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Tapping an already selected place deselects it and clears every address field, so
			// the user can type an address or use the map again.
			case 111:
				RecommendPlace addPlace = (RecommendPlace) msg.obj;
				int position = msg.arg1;
				if (addPlace.isSelected()) {
					addPlace.setSelected(false);
					// Removing and re-adding at the same index puts the same object back; the list
					// size stays the same.
					recommendPlaces.remove(position);
					recommendPlaces.add(position, addPlace);
					placeId = null;
					addressEdit.setText("");
					addressEdit.setHint(StringDecryptor.decrypt(""));
					placeLatitude = null;
					placeLongitude = null;
					placeName = null;
					addressButton.setEnabled(true);
					addressEdit.setText("");
					// Restores normal typing that the selected branch turned off with TYPE_NULL.
					addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					picImage.setTag(StringDecryptor.decrypt(""));
					// Hides the place picture and shows the upload prompt again.
					setPicVisible(false);
				} else {
					// Single selection: every selected flag is cleared and only the item at
					// position is marked.
					for (int i = 0; i < recommendPlaces.size(); i++) {
						if(recommendPlaces.get(i).isSelected()){
							recommendPlaces.get(i).setSelected(false);
						}
						if(i == position){
							recommendPlaces.get(i).setSelected(true);
						}
					}
					// An id of 0 is stored as null, so fillCreateDate later sends 0L for it.
					placeId = addPlace.getId() == 0 ? null : addPlace.getId() + "";
					addressEdit.setText(addPlace.getName());
					placeLatitude = addPlace.getLatitude() == null ? null : addPlace.getLatitude() + "";
					placeLongitude = addPlace.getLongitude() == null ? null : addPlace.getLongitude() + "";
					placeName = addPlace.getAddress();
					// TYPE_NULL stops keyboard editing while a recommended place fills the
					// address.
					addressEdit.setInputType(InputType.TYPE_NULL);
				
					// The button stays usable only when both coordinates exist; its click then
					// opens the map view for this place.
					addressButton.setEnabled(isAddressFilled(placeLatitude, placeLongitude)?true:false);
					setPicVisible(true);
					// Shows the place's own picture; normalizePrefix is applied to the URL before
					// parsing.
					picImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(addPlace.getImageUrl())));
					picImage.setTag(StringDecryptor.decrypt(""));
				}
				// Redraws the list so the new selection state is shown.
				placeAdapter.notifyDataSetChanged();
				picImage.requestLayout();
				// 滚动到描述区域
				contentScroll.post(new Runnable() {

					@Override
					public void run() {
						int[] location = new int[2];
						descLayout.getLocationOnScreen(location);
						int y = location[1] - contentScroll.getMeasuredHeight();
						y = y<0?0:y;
						contentScroll.smoothScrollTo(0, y);
				}});
				break;
			// Only hides the recommendation area; the message's object and position are read but
			// not used.
			case 112:
			    RecommendPlace pacle = (RecommendPlace) msg.obj;
				int location = msg.arg1;
				recommendPlaceLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	private List<String> placeNames = new ArrayList<String>();
	
	/**
	 * Returns true if the permission is already granted. Otherwise it asks for it under the given
	 * request code and returns false, and the action resumes in onRequestPermissionsResult.
	 */
	public boolean checkPermission(String permission,int number){
		if(ContextCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,new String[]{permission},number);
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 3 matches the camera request made from the photo source dialog and code 6 resumes
		// the map picker; a denial does nothing.
		switch (requestCode) {
		case 6:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openMapPicker();
			}
			break;
		case 3:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shared by every clickable view in the form and dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressLint("ResourceAsColor") @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.createdate_back_ll:
				CreateDateActivity.this.finish();
				break;
			case R.id.createdate_dateType_rl:
				// Built lazily and reused; checkDateChange may already have created it when no
				// draft place exists.
				if (dateTypeDialog == null) {
					dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
					dateTypeDialog.setOnSelectedListener(new DateTypeDialog.OnDateTypeSelectedListener() {

						@Override
						public void onSelected(String typeName, Integer positon) {
							dateTypeIndex = positon;
						// An empty type name still updates the index but leaves the shown text as
						// it was.
						if (!"".equals(typeName)) {
							dateTypeEdit.setText(typeName);
							dateTypeEdit.setEnabled(true);
						}
						}
					});
				}
				dateTypeDialog.show();
				break;
			case R.id.createdate_date_btn:
				// Both dialogs are created in checkDateChange, which runs before any click can
				// arrive.
				dateListDialog.show();
				break;
			case R.id.createdate_time_btn:
				timeDialog.show();
				break;
			case R.id.createdate_address_btn:
				// With a complete place it opens the read-only map with the coordinates and name;
				// otherwise it opens the picker, whose result comes back as request 3333.
				if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
				Intent mapIntent = new Intent(CreateDateActivity.this, DateMapActivity.class);
				mapIntent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLatitude));
				mapIntent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLongitude));
				mapIntent.putExtra(StringDecryptor.decrypt(""), placeName);
					mapIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				startActivity(mapIntent);
				} else {
					// 跳转到选点页面
					Intent mapIntent = new Intent(CreateDateActivity.this, MapActivity.class);
					startActivityForResult(mapIntent, 3333);
				}
				break;
			case R.id.createdate_bycar_tx:
				// Toggles byCar between 1 and 0, switching the text color and checkbox drawable to
				// match.
				if (byCar == 1) {
					byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
					byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_nor), null, null, null);
					byCar = 0;
				} else {
					byCarText.setTextColor(getResources().getColor(R.color.default_text));
					byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_pre), null, null, null);
					byCar = 1;
				}
				break;
			case R.id.createdate_pay_type_ll:
				showPayTypeDialog();
				break;
			case R.id.yh_createdate_upload_pic_rl:
			case R.id.createdate_pic_img:
				// A new source dialog on every click; the listener is attached right after show,
				// before any choice can be made.
				final AvatarSourceDialog avatarDialog = new AvatarSourceDialog(CreateDateActivity.this, R.style.Dialog);
				avatarDialog.show();
				avatarDialog.setOnSourceSelectedListener(new AvatarSourceDialog.OnSourceSelectedListener() {

					@Override
					public void onSourceSelected(String origin) {
						if (TextUtils.equals(origin, StringDecryptor.decrypt(""))) {
							// 拍照
							if (checkPermission(StringDecryptor.decrypt(""), 3)) {
								takePhoto();
							}
						} else if (TextUtils.equals(origin, StringDecryptor.decrypt(""))) {
							// 去相册选择照片
							pickPhotoFromAlbum();
						}
					}

				});
				break;
			case R.id.createdate_issue_btn:
				// The progress dialog shows first. Each path below either sends a request whose
				// response dismisses it, or dismisses it directly.
				showMessageDialog(StringDecryptor.decrypt(""));
				// Uploads only when picImage's tag equals this marker and a local file was picked
				// through the camera or album flow.
				if (StringDecryptor.decrypt("").equals(picImage.getTag()) && imageFile != null) {
					// A limit of -1 means unlimited; otherwise publishing is free while the
					// published count is below the limit. With a limit of 3, a count of 2 passes
					// and a count of 3 goes to the charge path.
					if(MyApplication.userConfig.getFreePublishLimit() == -1 || MyApplication.userConfig.getFreePublishLimit() > MyApplication.userConfig.getPublishedCount()){	
						try {
							// 先上传图片
							ApiRequests.buildFileUploadRequest(imageFile).send(getSelf(), 333, StringDecryptor.decrypt(""));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						// Over quota: the form is copied into createDate and cached together with
						// the image file for the charge flow to pick up.
						dismissProgress();
						fillCreateDate();
						MemoryCache.put(StringDecryptor.decrypt(""), imageFile);

						MemoryCache.put(StringDecryptor.decrypt(""), createDate);
						EventReporter.reportWithdraw();
						publishOrCharge();
					}
				} else { 
					// Logs the free limit and the published count before checking them again.
					Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+MyApplication.userConfig.getFreePublishLimit()+StringDecryptor.decrypt("")+MyApplication.userConfig.getPublishedCount());
					//再次判断用户是否收费
					if(MyApplication.userConfig.getFreePublishLimit() == -1 || MyApplication.userConfig.getFreePublishLimit() > MyApplication.userConfig.getPublishedCount()){	
					fillCreateDate();
					// No local picture to upload, so the create request goes out directly and its
					// result arrives as 112.
					ApiRequests.buildCreateDateRequest(createDate).send(getSelf(), 112, StringDecryptor.decrypt(""));
					}else{
						dismissProgress();
						fillCreateDate();
						MemoryCache.put(StringDecryptor.decrypt(""), createDate);
						EventReporter.reportWithdraw();
						publishOrCharge();
					}
					
				}
				break;
			case R.id.createdate_paytypeA_tx:
				// The three pay-type views act as a radio group: the pressed one gets the
				// checkbox2 background and default_text color, and the other two are reset.
				payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeAText.setTextColor(getResources().getColor(R.color.default_text));
				payTypeMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payTypeYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payType = 2;
				break;
			case R.id.createdate_paytypeMe_tx:
				payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payTypeMeText.setTextColor(getResources().getColor(R.color.default_text));
				payTypeYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payType = 0;
				break;
			case R.id.createdate_paytypeYou_tx:
				payTypeAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payTypeYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payTypeAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payTypeMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payTypeYouText.setTextColor(getResources().getColor(R.color.default_text));
				payType = 1;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// 判断登录，跳转到登录选择界面
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), CreateDateActivity.class);
			finish();
		} else {
			// A user whose invite state is 0 and who has no invitation code must bind one first.
			if (MyApplication.currentUser.getInviteState() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
				startPage(BindInvitationCodeActivity.class);
				finish();
			} else {
				// Clears two MemoryCache entries before a fresh form is built.
				MemoryCache.remove(StringDecryptor.decrypt(""));
				MemoryCache.remove(StringDecryptor.decrypt(""));
				// Restores the saved draft place, picture and date type index; checkDateChange
				// reads these, so they must be set before it runs.
				placeName = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				placeId = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				placeLongitude = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				placeLatitude = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				savedImageUrl = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				savedDateTypeIndex = PrefsUtils.getString(StringDecryptor.decrypt(""), null);
				setContentView(R.layout.yh_date_createdate);
				// Order matters: views and dialogs first, then the recommendation adapter, then
				// the first button-state check, which reads the bound text fields.
				checkDateChange();
				setupRecommendList(false);
				refreshIssueButton();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the launch intent carries this marker extra, the detail page opens instead. The
		// extra is nulled so it cannot fire again, and this screen closes.
		if(TextUtils.equals(getIntent().getStringExtra(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))){
			Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			startPage(DetailTestActivitiy.class);
			getIntent().putExtra(StringDecryptor.decrypt(""), (Serializable)null);
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume checks the newest extras.
		setIntent(intent);
		Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}
	
	/**
	 * The parameters shadow the fields of the same names; true only when both strings are
	 * non-empty.
	 */
	protected boolean isAddressFilled(String placeLatitude,String placeLongitude) {
		return !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Binds every view and its listener, applies the saved draft, builds the day list and the
	 * three dialogs, and restores a saved picture. The text watchers are attached last, so the
	 * setText calls made during setup do not trigger refreshIssueButton.
	 */
	void checkDateChange() {
		descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
		recommendPlaceLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
		picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
		uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
		uploadPicLayout.setOnClickListener(clickListener);
		picImage = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
		picImage.setOnClickListener(clickListener);
		picImage.setTag(StringDecryptor.decrypt(""));

		topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
		contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
		backImage = (ImageView) findViewById(R.id.createdate_back_img);
		backLayout = (LinearLayout) findViewById(R.id.createdate_back_ll);
		backLayout.setOnClickListener(clickListener);
		windowManager = this.getWindowManager();
		dateButton = (Button) findViewById(R.id.createdate_date_btn);
		dateButton.setOnClickListener(clickListener);
		timeButton = (Button) findViewById(R.id.createdate_time_btn);
		timeButton.setOnClickListener(clickListener);
		issueButton = (Button) findViewById(R.id.createdate_issue_btn);
		issueButton.setOnClickListener(clickListener);
		addressButton = (Button) findViewById(R.id.createdate_address_btn);
		addressButton.setOnClickListener(clickListener);
		payTypeAText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
		payTypeAText.setOnClickListener(clickListener);
		payTypeMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
		payTypeMeText.setOnClickListener(clickListener);
		payTypeYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
		payTypeYouText.setOnClickListener(clickListener);
		byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
		byCarText.setOnClickListener(clickListener);
		addressEdit = (EditText) findViewById(R.id.createdate_address_et);
		payTypeLayout = (LinearLayout) findViewById(R.id.createdate_pay_type_ll);
		payTypeLayout.setOnClickListener(clickListener);
		payTypeText = (TextView) findViewById(R.id.createdate_pay_type_tx);

		// A draft place fills the address and locks typing; the address button is enabled only
		// when the draft lacks a coordinate.
		if(!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)){
			hasSavedPlace = true;
			addressEdit.setText(placeName);
			addressEdit.setInputType(InputType.TYPE_NULL);
			if(TextUtils.isEmpty(placeLatitude) || TextUtils.isEmpty(placeLongitude)){
				addressButton.setEnabled(true);
			}else{
				addressButton.setEnabled(false);
			}	
		}
		dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
		dateTypeLayout.setOnClickListener(clickListener);
		dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);
		themeEdit = (EditText) findViewById(R.id.createdate_theme_et);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The first entry is a fixed label that stands for the one-week option and is selected by
		// default (dateIndex 0).
		String nextWeek = StringDecryptor.decrypt("");
		dateButton.setText(nextWeek);
		dateIndex = 0;
		dateList = new ArrayList<String>();
		dateList.add(nextWeek);
		// The second entry is today's date with a suffix; todayText keeps the plain form, which is
		// shown on the button when today is picked.
		dateList.add(dateFormat.format(calendar.getTime()) + StringDecryptor.decrypt(""));
		todayText = dateFormat.format(calendar.getTime());
		// 封装之后13天的日期，显示出来

		for (int i = 0; i < 13; i++) {
			int tommonth = calendar.get(Calendar.DAY_OF_MONTH) + 1;
			calendar.set(Calendar.DAY_OF_MONTH, tommonth);
			dateList.add(dateFormat.format(calendar.getTime()));
		}
		dateListDialog = new DateListDialog(this, R.style.Dialog, dateList);
		dateListDialog.setOnSelectedListener(new DateListDialog.OnDateSelectedListener() {

			@Override
			public void onSelected(String date, Integer position) {
				dateIndex = position;
				dateButton.setText(date);
				// 如果选择了最近一周的时间，时间选择就隐藏
				if (position == 0) {
					timeButton.setVisibility(View.GONE);
				} else if (position == 1) {
					timeButton.setVisibility(View.VISIBLE);
					dateButton.setText(todayText);
				} else {
					timeButton.setVisibility(View.VISIBLE);
				}
			}
		});
		timeButton.setText(StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		extraParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// With no draft place, the date type dialog opens at once. With one, the index is parsed
		// from the draft string, the name is shown from tagNamesH, and the field and its layout
		// click are disabled.
		if( !hasSavedPlace){
			dateTypeDialog = new DateTypeDialog(this, R.style.Dialog);
			dateTypeDialog.setOnSelectedListener(new DateTypeDialog.OnDateTypeSelectedListener() {

				@Override
				public void onSelected(String typeName, Integer positon) {
					dateTypeIndex = positon;
					if (!"".equals(typeName)) {
						dateTypeEdit.setText(typeName);
						dateTypeEdit.setEnabled(true);
					}
				}
			});
			dateTypeDialog.show();
		}else{
			dateTypeIndex = Integer.parseInt(savedDateTypeIndex);
			dateTypeEdit.setText(MyApplication.tagNamesH[dateTypeIndex]);
			dateTypeEdit.setInputType(InputType.TYPE_NULL);
			dateTypeEdit.setEnabled(false);
			dateTypeLayout.setOnClickListener(null);
		}
		timeDialog = new TimeListDialog(this, R.style.Dialog);
		timeDialog.setOnSelectedListener(new TimeListDialog.OnTimeSelectedListener() {

			@Override
			public void onSelected(String time, Integer position) {
				timeIndex = position;
				// Position -1 from the time dialog resets the button to its default text.
				if (position == -1) {
					timeButton.setText(StringDecryptor.decrypt(""));
				} else {
					timeButton.setText(time);
				}
			}
		});
		
			// Shows the draft picture. The area height is screenWidth*312/720, so a
			// 1080-pixel-wide screen gives 468.
			if(!TextUtils.isEmpty(savedImageUrl)){
				Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				((LinearLayout.LayoutParams)picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
				picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth * 312/720;
				picImage.setImageURI(Uri.parse(CommonUtils.normalizePrefix(savedImageUrl)));
				picImage.setTag(StringDecryptor.decrypt(""));
				picImage.setClickable(true);
				picImage.setVisibility(View.VISIBLE);
			}
		Logger.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+recommendPlaceLayout.getScrollY());	
		dateTypeEdit.addTextChangedListener(this);
		themeEdit.addTextChangedListener(this);
		addressEdit.addTextChangedListener(this);
	}

	/**
	 * With false it only binds the list view and an adapter that holds recommendHandler. With true
	 * it refreshes the adapter data and installs the item click listener; that call is made after
	 * response 51.
	 */
	private void setupRecommendList(boolean method) {
		if(!method){
			placeListView = (HorizontalListView) findViewById(R.id.hlv);
			placeAdapter = new RecommendPlaceAdapter(this,
					recommendHandler,recommendPlaces);
			placeListView.setAdapter(placeAdapter);
			return;
		}
			// Needed because response 51 replaces the recommendPlaces reference, and the adapter
			// still holds the list it was built with.
			placeAdapter.setData(recommendPlaces);
		placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Swallows one click when the adapter flagged it through setClickFlags, then
				// resets both flags.
				if(ignoreItemClick || skipNextClick){
					ignoreItemClick = false;
					skipNextClick = false;
					return;
				}
				if(!recommendPlaces.isEmpty()){
					// Opens the place's detail page by id; REORDER_TO_FRONT brings an existing
					// instance forward instead of stacking a new one.
					Intent intent = new Intent(getSelf(),DateThemeDetailActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), recommendPlaces.get(position).getId() +"");
					intent.putExtra(StringDecryptor.decrypt(""), false);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Switches between the upload prompt and the picture; the prompt state adds a 15dp bottom
	 * margin and the picture state removes it.
	 */
	private void setPicVisible(boolean isAssigne) {
		if (isAssigne) {
			uploadPicLayout.setVisibility(View.GONE);
			picImage.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams)picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
		} else {
			uploadPicLayout.setVisibility(View.VISIBLE);
			picImage.setVisibility(View.GONE);
			((LinearLayout.LayoutParams)picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, MyApplication.deviceInfo.dp2px(15));
		}
	
	}

	/**
	 * Same choice as the address button: view a complete place on the map, or pick a point with
	 * result 3333.
	 */
	private void openMapPicker() {
		if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
			Intent mapIntent = new Intent(CreateDateActivity.this, DateMapActivity.class);
			mapIntent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLatitude));
			mapIntent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLongitude));
			mapIntent.putExtra(StringDecryptor.decrypt(""), placeName);
			mapIntent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			startActivity(mapIntent);
		} else {
			// 跳转到选点页面
			Intent mapIntent = new Intent(CreateDateActivity.this, MapActivity.class);
			startActivityForResult(mapIntent, 3333);
		}
	}

	/**
	 * The dialog position goes straight into payType, replacing whatever the three pay-type views
	 * had set.
	 */
	private void showPayTypeDialog() {
		PayTypeDialog msgDialog = new PayTypeDialog(CreateDateActivity.this, R.style.Dialog);
		msgDialog.show();
		msgDialog.setOnSelectedListener(new PayTypeDialog.OnPayTypeSelectedListener() {

			@Override
			public void onSelected(String payType, Integer position) {
				payTypeText.setText(payType);
				CreateDateActivity.this.payType = position;
			}
		});
	}

	/**
	 * Without a valid user the VIP page opens, with this class passed as an extra; otherwise the
	 * charge page opens.
	 */
	protected void publishOrCharge() {
		if(!MyApplication.hasValidUser()){			
			startPageWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), CreateDateActivity.class);
		}else{
			startPage(ChargeCreateDateActivity.class);
		}
	}

	/**
	 * Copies the form into the shared createDate. It runs right before every create request and
	 * before every cache write, so the latest field values are always used.
	 */
	public void fillCreateDate() {
		createDate.p = (!TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0L);
		createDate.l = dateTypeIndex;
		createDate.a = themeEdit.getText().toString();
		String hour = "";
		// Slots -1, 0, 1 and 2 give the values 1, 3, 4 and 5 and pick an hour suffix; an
		// unexpected index leaves the suffix empty.
		if (timeIndex == -1) {
			hour = StringDecryptor.decrypt("");
			createDate.n = 1;
		} else if (timeIndex == 0) {
			hour = StringDecryptor.decrypt("");
			createDate.n = 3;
		} else if (timeIndex == 1) {
			hour = StringDecryptor.decrypt("");
			createDate.n = 4;
		} else if (timeIndex == 2) {
			hour = StringDecryptor.decrypt("");
			createDate.n = 5;
		}
		// The one-week option overrides the slot value with 2 and uses the date seven days from
		// today plus a fixed suffix, ignoring the button text.
		if (dateIndex == 0) {
			createDate.n = 2;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)+7);
			createDate.b = dateFormat.format(calendar.getTime())+StringDecryptor.decrypt("");
		} else {
			createDate.b = dateButton.getText().toString() + hour;
		}
		createDate.c = addressEdit.getText().toString();
		
		// Prefers the chosen place's coordinates; otherwise the map picker values are used, which
		// stay null if the picker was never used.
		if(!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)){
		createDate.d = placeLatitude;
		createDate.e = placeLongitude;
		}else{
			createDate.d = fallbackLatitude;
			createDate.e = fallbackLongitude;
		}
		createDate.f = dateTypeEdit.getText().toString();
		createDate.g = payType;
		createDate.h = byCar;
		createDate.m = contactInfo;
		createDate.k = dateTypeId;
		createDate.o = uploadedImageUrl;
	}

	/**
	 * Parses the day and time button texts as one date. The current time is formatted and parsed
	 * again so both sides have the same precision, and the difference is divided into whole
	 * minutes: a time 90.5 minutes ahead gives 90. Any parse failure returns 0, which
	 * refreshIssueButton still accepts.
	 */
	long getMinutesUntilDate() {
		try {
			Date selectDate = dateTimeFormat.parse(dateButton.getText().toString() + " " + timeButton.getText().toString());
			String strCurTime = dateTimeFormat.format(new Date());
			Date curTime = dateTimeFormat.parse(strCurTime.toString());

			long minutes = (selectDate.getTime() - curTime.getTime()) / 1000 / 60;
			return minutes;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; cancelled pickers leave the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Camera result: turns the output URI into a file and forwards its path to
				// SelectImgActivity, whose result arrives as 4.
				imageFile = new File(FileUtils.getPathFromUri(getSelf(), cameraImageUri));
				Intent intent = new Intent(CreateDateActivity.this, SelectImgActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), imageFile.getPath());
				startActivityForResult(intent, 4);
				break;
			case 2:
				// Writes the returned bitmap extra into a PNG file under filesDirPath2; a failure
				// shows a toast.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable(StringDecryptor.decrypt(""));
					try {
						File f = new File(MyApplication.filesDirPath2, StringDecryptor.decrypt(""));
						f.getParentFile().mkdirs();
						FileOutputStream fOut = new FileOutputStream(f);
						photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					} catch (Exception e) {
						e.printStackTrace();
						showToast2(StringDecryptor.decrypt(""));
					}
				}
				break;
			case 3:
				// Album result: the returned path becomes imageFile, and its decoded path goes to
				// SelectImgActivity with result 4.
				String path = data.getStringExtra(StringDecryptor.decrypt(""));
				try {
					imageFile = new File(path);
					Logger.d(StringDecryptor.decrypt(""), "" + Uri.decode(imageFile.getPath()));
					Intent intent2 = new Intent(CreateDateActivity.this, SelectImgActivity.class);
					intent2.putExtra(StringDecryptor.decrypt(""), Uri.decode(imageFile.getPath()));
					startActivityForResult(intent2, 4);
				} catch (Exception e) {
					showToast2(StringDecryptor.decrypt(""));
				}
				break;
			case 4:
				// Final image path. It is loaded into picImage only when imageFile was set by the
				// camera or album step, and it marks the tag that the issue click checks.
				uploadedImagePath = data.getStringExtra(StringDecryptor.decrypt(""));
				Logger.d(StringDecryptor.decrypt(""), ""+uploadedImagePath);
				if (imageFile != null) {
					Bitmap rzBitmap =  BitmapLoader.load(uploadedImagePath);
					picImage.setVisibility(View.VISIBLE);
					picImage.setImageBitmap(rzBitmap);
					picImage.setTag(StringDecryptor.decrypt(""));
					setPicVisible(true);
				}
				break;
			case 3333:
				// The map picker supplies fallback coordinates and the address text; setting the
				// text triggers the watcher and so refreshes the issue button.
				fallbackLongitude = data.getExtras().getString(StringDecryptor.decrypt(""));
				fallbackLatitude = data.getExtras().getString(StringDecryptor.decrypt(""));
				addressEdit.setText(data.getExtras().getString(StringDecryptor.decrypt("")));
				break;
			}
		}
	}
	

	@Override
	public void onResponse(ApiResponse res, int code) {
		if(code==111){
			// Stores the four returned values used by fillCreateDate, then sends the create
			// request.
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				dateTypeId = res.getJson().optString(StringDecryptor.decrypt(""));
				themeId = res.getJson().optString(StringDecryptor.decrypt(""));
				dateMark = res.getJson().optString(StringDecryptor.decrypt(""));
				contactInfo = res.getJson().optString(StringDecryptor.decrypt(""));
				fillCreateDate();
				ApiRequests.buildCreateDateRequest(createDate).send(getSelf(), 112, StringDecryptor.decrypt(""));
			}else{
				dismissProgress();
				showToast2(res.getJson().optString(StringDecryptor.decrypt("")));
			}
		}else if(code == 112){
			dismissProgress();
			// Success: shows a different toast for VIP users and stores the returned id and the
			// user id. It then clears the saved draft in prefs and in memory, opens the detail
			// page, increments and saves the published count, reports, and closes this screen.
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				if(MyApplication.userConfig!=null && MyApplication.userConfig.isVip()){
					showToast2(StringDecryptor.decrypt(""));
				}else{
					showToast2(StringDecryptor.decrypt(""));
				}
				// 清除缓存
				PrefsUtils.put(StringDecryptor.decrypt(""), res.getJson().optLong(StringDecryptor.decrypt("")));
				PrefsUtils.put(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
				PrefsUtils.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				PrefsUtils.put(StringDecryptor.decrypt(""), null);
				PrefsUtils.put(StringDecryptor.decrypt(""), null);
				PrefsUtils.put(StringDecryptor.decrypt(""), null);
				PrefsUtils.put(StringDecryptor.decrypt(""), null);
				PrefsUtils.put(StringDecryptor.decrypt(""), null);
				placeName = null;
				placeLongitude = null;
				placeLatitude = null;
				placeId = null;
				savedImageUrl = null;
				hasSavedPlace = false;
				startPage(DetailTestActivitiy.class);
				MyApplication.userConfig.setPublishedCount(MyApplication.userConfig.getPublishedCount()+ 1);
				MyApplication.saveUserData();
				EventReporter.reportRecharge();
				AnalyticsEvents.logDateCreated();
				finish();
			}else{
				showToast2(res.getJson().optString(StringDecryptor.decrypt("")));
			}
		}else if(code == 333){
			// Upload result: the returned URL is put into createDate through fillCreateDate, and
			// the create request follows.
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				uploadedImageUrl = res.getJson().optString(StringDecryptor.decrypt(""));
				fillCreateDate();
				ApiRequests.buildCreateDateRequest(createDate).send(getSelf(), 112, StringDecryptor.decrypt(""));
			}else{
				dismissProgress();
				showToast2(res.getJson().optString(StringDecryptor.decrypt("")));
			}
		}else if(code == 51){
			// The recommended place list is shown when non-empty and hidden when empty.
			dismissProgress();
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				recommendPlaces = BeanParser.parseRecommendPlaces(res.getJson());
				if(recommendPlaces != null && recommendPlaces.size()> 0){
					setupRecommendList(true);
				}else{
					recommendPlaceLayout.setVisibility(View.GONE);
				}
			}else{
				showToast2(res.getJson().optString(StringDecryptor.decrypt("")));
			}
			Logger.d(StringDecryptor.decrypt(""), ""+recommendPlaceLayout.getScrollY());
		}
	}

	@Override
	public void onNetworkError(int code) {
		super.onNetworkError(code);
		recommendPlaceLayout.setVisibility(View.GONE);
	}

 /**
  * 调用拍照
  */
 private void takePhoto() {
     Intent intent = new Intent(StringDecryptor.decrypt(""));
     // The output file name includes the current milliseconds, so each shot gets a new file.
     cameraImageUri = Uri.fromFile(new File(MyApplication.filesDirPath2,StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt("")));
     intent.putExtra(StringDecryptor.decrypt(""), cameraImageUri);
     try {
         intent.putExtra(StringDecryptor.decrypt(""), true);
         startActivityForResult(intent, 1);
     } catch (ActivityNotFoundException e) {
         e.printStackTrace();
     }
 }
 /**
  * 从相册选取图片
  */
 private void pickPhotoFromAlbum() {
     Intent intent =new Intent(CreateDateActivity.this,PhotoSelectorActivity.class);
     // The album picker result arrives as request 3.
     intent.putExtra(StringDecryptor.decrypt(""), false);
     startActivityForResult(intent, 3);
 }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit in the date type, theme or address field re-evaluates the issue button.
		refreshIssueButton();
	}

	/**
	 * Enabled only when the three fields are non-empty and the chosen time is between 0 and 43200
	 * minutes (30 × 24 × 60) ahead.
	 */
	private void refreshIssueButton(){
		if (!TextUtils.isEmpty(dateTypeEdit.getText().toString()) && !TextUtils.isEmpty(addressEdit.getText().toString())
				&& !TextUtils.isEmpty(themeEdit.getText().toString()) && getMinutesUntilDate() >= 0 && getMinutesUntilDate() <= 43200) {
			issueButton.setEnabled(true);
			issueButton.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
		} else {
			issueButton.setEnabled(false);
			issueButton.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
		}
	
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			handled = true;
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	@Override
	public void setClickFlags(boolean ignoreItemClick, boolean skipNextClick) {
		this.ignoreItemClick = ignoreItemClick;
		this.skipNextClick = skipNextClick;
		
	}
}
