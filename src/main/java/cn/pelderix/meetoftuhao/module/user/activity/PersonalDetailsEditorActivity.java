/*
 * Lets the signed-in user edit their profile and submit it. The editable fields are avatar, sex,
 * nickname, birthday, signature, marital status, temperament, height and weight, occupation,
 * hometown, interest and frequent places. onCreate binds the views through checkDateChange, copies
 * MyApplication.currentUser into the working field user, and renders each value. clickListener,
 * focusListener and the picker dialogs then update user as the person edits. The finish button, or
 * confirming the back prompt, sends user in request 112; onResponse merges the returned user into
 * currentUser, saves it and closes. A new avatar goes camera (1) or gallery (3), then crop (4),
 * then upload (222).
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.common.BaseInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.CoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * 功 能: 个人详细信息编辑
 */
public class PersonalDetailsEditorActivity extends BaseActivity {
	/**
	 * Static, so other classes can reach the hometown row; each time checkDateChange runs it
	 * reassigns this field to the row of the newest instance.
	 */
	public static RelativeLayout hometownLayout;
	private LinearLayout contentLayout = null;
	private LinearLayout finishLayout = null;
	private LinearLayout backLayout = null;
	private SimpleDraweeView headImageView = null;
	private RelativeLayout headLayout = null;
	private RelativeLayout sexLayout = null;
	private TextView sexHintTextView = null;
	private TextView sexTextView = null;
	private EditText nicknameEditText = null;
	private RelativeLayout nicknameLayout = null;
	private TextView nicknameTextView = null;
	private RelativeLayout birthdayLayout = null;
	private TextView birthdayHintTextView = null;
	private TextView birthdayTextView = null;
	private EditText signatureEditText = null;
	private RelativeLayout signatureLayout = null;
	private TextView signatureTextView = null;
	private RelativeLayout maritalLayout = null;
	private TextView maritalHintTextView = null;
	private TextView maritalTextView = null;
	private RelativeLayout pointLayout = null;
	private TextView pointHintTextView = null;
	private TextView pointTextView = null;
	private RelativeLayout heightWeightLayout = null;
	private TextView heightWeightHintTextView = null;
	private TextView heightTextView = null;
	private TextView weightTextView = null;
	private EditText occupationEditText = null;
	private RelativeLayout occupationLayout = null;
	private TextView occupationTextView = null;
	private TextView hometownHintTextView = null;
	private TextView hometownTextView = null;
	private EditText interestEditText = null;
	private RelativeLayout interestLayout = null;
	private TextView interestTextView = null;
	private RelativeLayout oftenLayout = null;
	private EditText oftenEditText = null;
	private TextView oftenTextView = null;
	/**
	 * Divider lines under the five free-text rows; focusListener colours them subject_color while
	 * the row's edit box has focus and newbar once focus leaves.
	 */
	private View nicknameDivider;
	private View signatureDivider;
	private View interestDivider;
	private View oftenDivider;
	private View occupationDivider;
	
	/**
	 * Each dialog except hometownDialog is rebuilt on every click of its row; hometownDialog is
	 * built once and shown again on later clicks.
	 */
	private SexDialog sexDialog;
	private AvatarSourceDialog avatarDialog;
	private BirthdayPickerDialog birthdayDialog;
	private MaritalStatusDialog maritalDialog;
	private WomanTemperamentDialog pointDialog;
	private ManTemperamentDialog incomeDialog;
	private HeightWeightDialog heightWeightDialog;
	private HometownDialog hometownDialog;
	/**
	 * Filled from the response to request 121 and passed unchanged to BirthdayPickerDialog; it
	 * stays null until that response arrives.
	 */
	private String birthdayText;
	/**
	 * Working copy of the profile. Every edit on this screen writes here, request 112 sends it,
	 * and handleBack compares it with currentUser to decide whether unsaved changes exist.
	 */
	private User user = new User();
	/**
	 * Page opened after a successful request 111; when the intent carries none, HomeActivity is
	 * opened instead.
	 */
	private Class targetClass;
	/**
	 * Last height and weight shown on screen; they prefill HeightWeightDialog and stay null until
	 * both are known.
	 */
	private Double heightValue;
	private Double weightValue;
	/**
	 * Set to true only after a successful avatar upload in onResponse case 222.
	 */
	private Boolean avatarChanged = false;

	private String imagePath; // 相册/相机上传的图片路径
	/**
	 * Set by openCamera to the capture target and by the gallery result to the picked file;
	 * cropImage uses it as the crop input.
	 */
	private Uri cameraUri; // 待裁剪的图片Uri
	/**
	 * cropImage replaces this with a new timestamped file on each call; when result code 4
	 * arrives, its path is uploaded.
	 */
	private File cameraFile; // 裁剪输出文件
	/**
	 * Set by mergeUser when the server's nickname differs from the local one; after request 112 it
	 * decides whether the RongIM user cache is refreshed.
	 */
	private boolean infoChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before checkDateChange, because findViewById only finds views in
		// the current content view.
		setContentView(R.layout.yh_user_personaldetail_editor);

		// Sent first so that its asynchronous reply (case 121) can fill birthdayText before the
		// user opens the birthday picker.
		ApiRequests.buildCatalogRequest().send(getSelf(), 121);
		// Binds every view field and attaches the listeners; every later line here dereferences
		// those fields, so this call must come before them.
		checkDateChange();
		// May be null; onResponse case 111 then falls back to HomeActivity.
		targetClass = (Class<?>) getIntent().getSerializableExtra(
				StringDecryptor.decrypt(""));
		// Replaces the listener checkDateChange just attached, so tapping the sex row on this
		// screen does nothing.
		sexLayout.setOnClickListener(null);

		// Copying the stored values means untouched fields go back to the server unchanged and
		// handleBack starts with equal detail strings. The avatar is not copied, since it changes
		// only through its own upload.
		user.setSex(MyApplication.currentUser.getSex());
		user.setNickname(MyApplication.currentUser.getNickname());
		user.setBirthday((MyApplication.currentUser.getBirthday()));
		user.setSignature(MyApplication.currentUser.getSignature());
		user.setTemperament(MyApplication.currentUser.getTemperament());
		user.setMaritalStatus(MyApplication.currentUser.getMaritalStatus());
		user.setHeight(MyApplication.currentUser.getHeight());
		user.setWeight(MyApplication.currentUser.getWeight());
		user.setOccupation(MyApplication.currentUser.getOccupation());
		user.setProvince(MyApplication.currentUser.getProvince());
		user.setCity(MyApplication.currentUser.getCity());
		user.setInterest(MyApplication.currentUser.getInterest());
		user.setFrequentPlaces(MyApplication.currentUser.getFrequentPlaces());

		// normalizePrefix is applied to the stored avatar name before it is parsed into a URI for
		// the image view.
		headImageView.setImageURI(Uri.parse(CommonUtils
				.normalizePrefix(MyApplication.currentUser.getAvatar())));

		sexHintTextView.setVisibility(View.GONE);
		sexTextView.setVisibility(View.VISIBLE);
		// Sex code 0 and code 1 each get a fixed label; any other code leaves the label as the
		// layout defines it.
		if(MyApplication.currentUser.getSex() == 0){
			sexTextView.setText(StringDecryptor.decrypt(""));
		} else if (MyApplication.currentUser.getSex() == 1){
			sexTextView.setText(StringDecryptor.decrypt(""));
		}
		
		nicknameTextView.setVisibility(View.VISIBLE);
		nicknameEditText.setVisibility(View.GONE);
		nicknameTextView.setText(MyApplication.currentUser.getNickname());

		// For each optional text field, a non-empty value hides the hint or edit box and shows the
		// read-only text; an empty or null value leaves the layout's default views showing.
		if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
			birthdayHintTextView.setVisibility(View.GONE);
			birthdayTextView.setVisibility(View.VISIBLE);
			birthdayTextView.setText(MyApplication.currentUser.getBirthday());
		}

		if (MyApplication.currentUser.getSignature() != null && !"".equals(MyApplication.currentUser.getSignature())) {
			signatureEditText.setVisibility(View.GONE);
			signatureTextView.setVisibility(View.VISIBLE);
			signatureTextView.setText(MyApplication.currentUser.getSignature());
		}

		// Height and weight are shown only when both are present, and only then are heightValue
		// and weightValue seeded for the dialog.
		if (MyApplication.currentUser.getHeight() != null && MyApplication.currentUser.getWeight() != null) {
			heightTextView.setVisibility(View.VISIBLE);
			heightWeightHintTextView.setVisibility(View.GONE);
			heightTextView.setText(StringDecryptor.decrypt("") + MyApplication.currentUser.getHeight()
					+ StringDecryptor.decrypt(""));
			weightTextView.setText(StringDecryptor.decrypt("") + MyApplication.currentUser.getWeight()
					+ StringDecryptor.decrypt(""));
			heightValue = MyApplication.currentUser.getHeight();
			weightValue = MyApplication.currentUser.getWeight();
		}


		if (MyApplication.currentUser.getOccupation() != null && !"".equals(MyApplication.currentUser.getOccupation())) {
			occupationEditText.setVisibility(View.GONE);
			occupationTextView.setVisibility(View.VISIBLE);
			occupationTextView.setText(MyApplication.currentUser.getOccupation());
		}

		// The hometown needs a non-null province and a non-empty city; the label joins the two
		// with a separator string.
		if (MyApplication.currentUser.getProvince() != null && MyApplication.currentUser.getCity() != null
				&& !"".equals(MyApplication.currentUser.getCity())) {
			hometownHintTextView.setVisibility(View.VISIBLE);
			hometownHintTextView.setVisibility(View.GONE);
			hometownTextView.setText(MyApplication.currentUser.getProvince()
					+ StringDecryptor.decrypt("") + MyApplication.currentUser.getCity());
		}

		if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
			interestEditText.setVisibility(View.GONE);
			interestTextView.setVisibility(View.VISIBLE);
			interestTextView.setText(MyApplication.currentUser.getInterest());
		}

		if (MyApplication.currentUser.getFrequentPlaces() != null && !"".equals(MyApplication.currentUser.getFrequentPlaces())) {
			oftenEditText.setVisibility(View.GONE);
			oftenTextView.setVisibility(View.VISIBLE);
			oftenTextView.setText(MyApplication.currentUser.getFrequentPlaces());
		}
		// Null or 0 is treated as unset. Codes 1 to 5 each set a label; any other non-zero code
		// hides the hint but leaves the label empty.
		if(MyApplication.currentUser.getMaritalStatus() != null && MyApplication.currentUser.getMaritalStatus() != 0) {
			maritalHintTextView.setVisibility(View.GONE);
			maritalTextView.setVisibility(View.VISIBLE);
			switch (MyApplication.currentUser.getMaritalStatus()) {
			case 1:
				maritalTextView.setText(StringDecryptor.decrypt(""));
				break;
			case 2:
				maritalTextView.setText(StringDecryptor.decrypt(""));
				break;
			case 3:
				maritalTextView.setText(StringDecryptor.decrypt(""));
				break;
			case 4:
				maritalTextView.setText(StringDecryptor.decrypt(""));
				break;
			case 5:
				maritalTextView.setText(StringDecryptor.decrypt(""));
				break;
			}
		}
		// The temperament code is used directly as an index into MyApplication.tagNamesG; 0 is
		// treated as unset.
		if(MyApplication.currentUser.getTemperament() != null && MyApplication.currentUser.getTemperament() != 0) {
			pointHintTextView.setVisibility(View.GONE);
			pointTextView.setVisibility(View.VISIBLE);
			pointTextView.setText(MyApplication.tagNamesG[MyApplication.currentUser.getTemperament()]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result from any launched activity is dropped here, so an aborted
		// camera, gallery or crop step changes nothing.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// The camera has written its photo to cameraUri; this crops it to 720 by 720, and the
		// result comes back as code 4.
		case 1: // 相机取结果
			cropImage(720, 720, 4);
			break;
		// Request code 2 reads a bitmap from the result extras, writes it as a PNG at quality 100
		// into filesDirPath2, and uploads it under request id 222.
		case 2:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable(StringDecryptor.decrypt(""));
				try {
					File file = new File(MyApplication.filesDirPath2, StringDecryptor.decrypt(""));
					// Creates the storage folder first, so that opening the output stream does not
					// fail when the folder is missing.
					file.getParentFile().mkdirs();

					FileOutputStream fos = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
					imagePath = file.getAbsolutePath();
					// This progress dialog is dismissed when onResponse handles request 222.
					showCustomDialog(StringDecryptor.decrypt(""));
					ApiRequests.buildImageUploadRequest(file,
							MyApplication.getCurrentUserId(), MyApplication.getSavedToken()).sendWithTag(getSelf(),
							222,
							StringDecryptor.decrypt(""));
				} catch (Exception e) {
					// Any failure while decoding, writing or sending ends with a toast, and no
					// upload is started.
					e.printStackTrace();
					showToast2(StringDecryptor.decrypt(""));
				}
			}
			break;
		case 3: // 相册取结果
			// PhotoSelectorActivity returns the chosen file as a path string. A missing path makes
			// new File throw, which the catch turns into a toast.
			String imgPath = data.getStringExtra(StringDecryptor.decrypt(""));
			try {
				cameraUri = Uri.fromFile(new File(imgPath));
				cropImage(720, 720, 4);
			} catch (Exception e) {
				showToast2(StringDecryptor.decrypt(""));
			}
			break;
		case 4: // 裁剪结果
			// cameraFile was assigned by the cropImage call that launched this crop; its absolute
			// path becomes imagePath before the upload.
			if (cameraFile != null) {
				imagePath = cameraFile.getAbsolutePath();
				showCustomDialog(StringDecryptor.decrypt(""));
				ApiRequests.buildImageUploadRequest(cameraFile,
						MyApplication.getCurrentUserId(), MyApplication.getSavedToken()).sendWithTag(getSelf(),
						222,
						StringDecryptor.decrypt(""));
			}
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		// Parsed into a User for requests 111 and 112; the other branches read single fields from
		// the response JSON.
		JSONObject json = response.getJson();

		switch (requestId) {
		// On success (error field 0), the toast text depends on whether the user config is in
		// new-user mode. The server's user is parsed and login id, login name and token are set.
		// The merged user is saved, the RongIM listeners are set up, and the app opens the target
		// page with the back stack cleared.
		case 111:
			dismissProgress();
			int error111 = response.getJson()
					.optInt(StringDecryptor.decrypt(""));
			if (error111 == 0) {
				if (MyApplication.userConfig != null && MyApplication.userConfig.isNewUserMode())
					showToast2(StringDecryptor
							.decrypt(""));
				else
					showToast2(StringDecryptor
							.decrypt(""));
				User imUser = BeanParser.parseUser2(json);
				// When no user is stored yet, the parsed user becomes currentUser, so mergeUser
				// then merges that object into itself and infoChanged stays false.
				if (MyApplication.currentUser == null) {
					MyApplication.currentUser = imUser;
				}
				MyApplication.currentUser.setLoginId(MyApplication.getSavedPhone());
				MyApplication.currentUser.setLoginName(MyApplication.getCurrentUserNickname());
				MyApplication.currentUser.setAuthToken(response.getJson().optString(StringDecryptor.decrypt("")));
				mergeUser(imUser);
				// 保存会员信息
				MyApplication.saveUserData();
				MyApplication.setupRongListeners();
				if (targetClass != null)
					startPageClearTop(targetClass);
				else
					startPageClearTop(HomeActivity.class);
				finish();
			} else
				showToast2(response.getMessage(StringDecryptor.decrypt("")));
			break;
		// Result of the profile update sent by the finish button or the exit prompt. On success
		// the returned user is merged in, the token is replaced, everything is saved, and the
		// screen closes; on failure a toast shows the server message and the screen stays open.
		case 112:
			dismissProgress();
			int error112 = response.getJson()
					.optInt(StringDecryptor.decrypt(""));
			if (error112 == 0) {
				if (MyApplication.userConfig != null && MyApplication.userConfig.isNewUserMode())
					showToast2(StringDecryptor
							.decrypt(""));
				else
					showToast2(StringDecryptor
							.decrypt(""));
				User imUser = BeanParser.parseUser2(json);
				mergeUser(imUser);
				MyApplication.currentUser.setAuthToken(response.getJson().optString(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();
				
				
				// Only a changed nickname pushes new user info into RongIM's cache and notifies
				// listeners; other field changes skip this step.
				if (infoChanged) {
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo("" + MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser
									.getNickname(), Uri.parse(MyApplication.currentUser.getAvatar())));
					BaseInfo.notifyUserInfoChanged();
				}
				
				finish();
			} else
				showToast2(response.getMessage(StringDecryptor.decrypt("")));
			break;
		// Avatar upload result. On success the returned name becomes both avatar and avatarSource,
		// is written to preferences under two keys, and is saved together with the token from the
		// response.
		case 222:
			dismissProgress();
			if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				avatarChanged=true;
				String saveName = response.getJson().optString(StringDecryptor.decrypt(""));
				PrefsUtils.save(StringDecryptor.decrypt(""), saveName);
				MyApplication.currentUser.setAvatar(saveName);
				MyApplication.currentUser.setAvatarSource(saveName);
				String ticket = response.getJson().optString(StringDecryptor.decrypt(""));
				if (ticket != null)
					MyApplication.currentUser.setAuthToken(ticket);
				MyApplication.saveUserData();

				PrefsUtils.save(StringDecryptor.decrypt(""), saveName);

				 if (MyApplication.userConfig != null &&
				 MyApplication.userConfig.isNewUserMode())
				 showToast2(StringDecryptor
				 .decrypt(""));
				 else
				 showToast2(StringDecryptor
				 .decrypt(""));
				 // The image view shows the name after normalizePrefix, while the RongIM cache
				 // receives the name exactly as the server returned it.
				 headImageView.setImageURI(Uri.parse(CommonUtils.normalizePrefix(saveName)));
				 RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser.getNickname(), Uri.parse(saveName)));
				 BaseInfo.notifyUserInfoChanged();
			} else
				showToast2(response.getMessage(StringDecryptor.decrypt("")));
			break;
		// Only a value is stored here, for the birthday picker; no progress dialog was shown for
		// this request, so none is dismissed.
		case 121:
			birthdayText = response.getJson().optString(
					StringDecryptor.decrypt(""));

			Logger.log(StringDecryptor.decrypt(""), birthdayText);
			 break;
		}
	}

	/**
	 * 相机调用
	 */
	private void openCamera() {
		// The capture output goes to a new timestamped file under filesDirPath2 and returns as
		// code 1. When no app can handle the intent, the exception is only logged and nothing else
		// happens.
		Intent intentFromCapture = new Intent(StringDecryptor.decrypt(""));
		cameraUri = Uri.fromFile(new File(MyApplication.filesDirPath2,
				StringDecryptor.decrypt("")
						+ String.valueOf(System.currentTimeMillis())
						+ StringDecryptor.decrypt("")));
		intentFromCapture.putExtra(StringDecryptor.decrypt(""), cameraUri);
		try {
			intentFromCapture.putExtra(StringDecryptor.decrypt(""),
					true);
			startActivityForResult(intentFromCapture,
					1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启相册
	 */
	private void openGallery() {
		// Opens the in-app photo selector with a false flag in its extras; the chosen path comes
		// back as request code 3.
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra(StringDecryptor.decrypt(""), false);
		startActivityForResult(intent, 3);
	}

	/**
	 * 裁剪图片
	 */
	private void cropImage(int targetWidth, int targetHeight, int code) {
		// A new timestamped output file is created on every call, so earlier crops are never
		// overwritten; both callers pass 720 by 720 and code 4.
		cameraFile = new File(MyApplication.filesDirPath2,
				StringDecryptor.decrypt("")
						+ String.valueOf(System.currentTimeMillis())
						+ StringDecryptor.decrypt(""));
		Uri imageUri = Uri.fromFile(cameraFile);
		final Intent intent = new Intent(StringDecryptor.decrypt(""));
		intent.setDataAndType(cameraUri,
				StringDecryptor.decrypt(""));
		intent.putExtra(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		// If no installed activity can handle the crop intent, a toast is shown and the method
		// returns; no code 4 result will arrive, and cameraFile is left pointing at a file that
		// was never written.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, StringDecryptor.decrypt(""),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Besides two integer extras of 1 and the target size (720 and 720 from both callers),
			// the extras carry imageUri, which points at cameraFile; case 4 of onActivityResult
			// then uploads cameraFile.
			intent.putExtra(StringDecryptor.decrypt(""), 1);
			intent.putExtra(StringDecryptor.decrypt(""), 1);
			intent.putExtra(StringDecryptor.decrypt(""), targetWidth);
			intent.putExtra(StringDecryptor.decrypt(""), targetHeight);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), imageUri);
			intent.putExtra(StringDecryptor.decrypt(""), false);
			intent.putExtra(StringDecryptor.decrypt(""),
					Bitmap.CompressFormat.JPEG.toString());

			startActivityForResult(intent, code);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Adds nothing beyond the base class's handling.
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化控件
	 */
	void checkDateChange() {
		// Runs once from onCreate. clickListener and focusListener are field initialisers, so they
		// already exist when this method runs and the listeners attached here are never null.
		nicknameDivider = (View) findViewById(R.id.personaldetail_editor_nickname_view);
		signatureDivider = (View) findViewById(R.id.personaldetail_editor_signature_view);
		interestDivider = (View) findViewById(R.id.personaldetail_editor_interest_view);
		oftenDivider = (View) findViewById(R.id.personaldetail_editor_often_view);
		occupationDivider = (View) findViewById(R.id.personaldetail_editor_occupation_view);
		//返回按钮
		backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
		// backLayout's id matches no case in focusListener, so focus changes on it have no effect.
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		
		// 底布局
		contentLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		// contentLayout's id matches no case in clickListener, so tapping the background only
		// moves focus there, which makes any open edit box commit its text through focusListener.
		contentLayout.setOnClickListener(clickListener);
		// 完成按钮
		finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);

		// 头像
		headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
		headLayout.setOnClickListener(clickListener);
		headImageView = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

		// 性别
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintTextView = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexTextView = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

		// 昵称
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEditText = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEditText.setOnFocusChangeListener(focusListener);
		nicknameTextView = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

		// 生日
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintTextView = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayTextView = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

		// 签名
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEditText = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEditText.setOnFocusChangeListener(focusListener);
		signatureTextView = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

		// 情感状态
		maritalLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalLayout.setOnClickListener(clickListener);
		maritalHintTextView = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalTextView = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

		// 气质
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintTextView = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointTextView = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

		// 身高体重
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintTextView = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		heightTextView = (TextView) findViewById(R.id.personaldetail_editor_height_text);
		weightTextView = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

		// 职业
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
		occupationLayout.setOnClickListener(clickListener);
		occupationEditText = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEditText.setOnFocusChangeListener(focusListener);
		occupationTextView = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

		// 籍贯
		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintTextView = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownTextView = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

		// 兴趣
		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEditText = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEditText.setOnFocusChangeListener(focusListener);
		interestTextView = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

		// 常去地点
		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEditText = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEditText.setOnFocusChangeListener(focusListener);
		oftenTextView = (TextView) findViewById(R.id.personaldetail_editor_often_text);
	}

	/**
	 * 
	 * 功 能：显示键盘
	 * 
	 * @param view
	 */
	void showKeyboard(View view) {
		// Looks up the input-method service by name and asks it to show the keyboard for the view
		// that was just focused.
		InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor
				.decrypt(""));
		imm.showSoftInput(view, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to handleBack; every key returns false, and the base onKeyDown is
		// never called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 功 能:返回处理逻辑
	 */
	void handleBack() {
		try {
			// Any view's window token hides the keyboard for the whole window, so oftenEditText
			// serves for all edit boxes; any exception is ignored.
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor
					.decrypt(""));
			imm.hideSoftInputFromWindow(oftenEditText.getWindowToken(), 0);
		} catch (Exception e) {
		}

		// Moving focus to contentLayout makes the focused edit box commit its text into user
		// through focusListener, so this must happen before the comparison below.
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.requestFocus();

		// The screen closes without asking only when the detail strings match and the nicknames
		// also match, or when user's nickname is empty. Example: equal detail strings, user
		// nickname "A" and stored "B" shows the save prompt.
		if (user.toDetailString().equals(MyApplication.currentUser.toDetailString())) {
			if (user.getNickname() != null && !user.getNickname().equals("")) {
				if (TextUtils.equals(user.getNickname(), MyApplication.currentUser.getNickname()))
					finish();
				else
					showExitConfirm();
			} else
				finish();
		} else
			showExitConfirm();
	}

	/**
	 * 功 能:提示是否保存退出
	 */
	void showExitConfirm() {
		// Confirm saves through request 112, and the screen closes only when that request
		// succeeds. Cancel dismisses the prompt and closes the screen, discarding all edits.
		final CoinPromptDialog dialog = new CoinPromptDialog(this,
				R.style.Dialog);
		dialog.setPromptText(
				StringDecryptor.decrypt(""));
		dialog.cancelBtn.setText(StringDecryptor.decrypt(""));
		dialog.confirmBtn.setText(StringDecryptor.decrypt(""));
		dialog.setConfirmListener(new CoinPromptDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				showProgressDialog(
						StringDecryptor.decrypt(""),
						"");
				// A temperament of 0 means unset, so it is sent as null.
				if (user.getTemperament() != null && user.getTemperament() == 0)
					user.setTemperament(null);
				ApiRequests.buildUserUpdateRequest(MyApplication.getCurrentUserId(),
						MyApplication.getSavedToken(), user).send(getSelf(), 112);

			}
		});
		dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * 功 能:合并用户信息
	 * 
	 * @param user
	 */
	void mergeUser(User user) {
		// infoChanged is only ever set to true here; it is never reset, so one nickname change
		// lasts for the life of the screen.
		if (user != null && !TextUtils.equals(MyApplication.currentUser.getNickname(), user.getNickname())) {
			infoChanged = true;
		}
		if (user != null) {
			// String fields are copied only when non-empty, so blank values from the server never
			// wipe local ones.
			if (!TextUtils.isEmpty(user.getNickname()))// 昵称
				MyApplication.currentUser.setNickname(user.getNickname());
			if (!TextUtils.isEmpty(user.getBirthday()))// 生日
				MyApplication.currentUser.setBirthday(user.getBirthday());
			if (!TextUtils.isEmpty(user.getSignature()))// 签名
				MyApplication.currentUser.setSignature(user.getSignature());
			// Concatenation turns a null code into the string "null", which is never empty, so
			// marital status and temperament are copied in every case, null included.
			if (!TextUtils.isEmpty("" + user.getMaritalStatus()))
				MyApplication.currentUser.setMaritalStatus(user.getMaritalStatus());
			if (!TextUtils.isEmpty("" + user.getTemperament()))
				MyApplication.currentUser.setTemperament(user.getTemperament());
			// Comparing with Double.NaN is never equal, so only the null check filters; any
			// non-null height, weight, credit or coins value is copied.
			if ((user.getHeight() != null) && (user.getHeight() != Double.NaN))
				MyApplication.currentUser.setHeight(user.getHeight());
			if ((user.getWeight() != null) && (user.getWeight() != Double.NaN))
				MyApplication.currentUser.setWeight(user.getWeight());
			if (!TextUtils.isEmpty(user.getInterest()))// 兴趣
				MyApplication.currentUser.setInterest(user.getInterest());
			if (!TextUtils.isEmpty(user.getFrequentPlaces()))// 常去地点
				MyApplication.currentUser.setFrequentPlaces(user.getFrequentPlaces());
			if (!TextUtils.isEmpty(user.getOccupation()))// 职业
				MyApplication.currentUser.setOccupation(user.getOccupation());
			if (!TextUtils.isEmpty(user.getCity()))
				MyApplication.currentUser.setCity(user.getCity());
			if (!TextUtils.isEmpty(user.getProvince()))
				MyApplication.currentUser.setProvince(user.getProvince());
			if ((user.getCredit() != null) && (user.getCredit() != Double.NaN))
				MyApplication.currentUser.setCredit(user.getCredit());
			if ((user.getCoins() != null) && (user.getCoins() != Double.NaN))
				MyApplication.currentUser.setCoins(user.getCoins());

			if (!TextUtils.isEmpty(user.getAvatar()))
				MyApplication.currentUser.setAvatar(user.getAvatar());
			if (!TextUtils.isEmpty(user.getAvatarSource())) {
				MyApplication.currentUser.setAvatarSource(user.getAvatarSource());
			}
			// Level, VIP info and extra are object fields, copied whenever they are non-null.
			if (user.getLevel() != null)
				MyApplication.currentUser.setLevel(user.getLevel());
			if (user.getVipInfo() != null)
				MyApplication.currentUser.setVipInfo(user.getVipInfo());
			if (user.getExtra() != null)
				MyApplication.currentUser.setExtra(user.getExtra());
		}

	}

	/** 点击事件 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Moving focus to contentLayout first commits any open edit box, so the finish check
			// below sees the latest nickname text.
			contentLayout.setFocusable(true);
			contentLayout.setFocusableInTouchMode(true);
			contentLayout.requestFocus();

			switch (view.getId()) {
			case R.id.personaldetail_editor_finish_ll: // 完成按钮
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(StringDecryptor
							.decrypt(""));
					imm.hideSoftInputFromWindow(
							oftenEditText.getWindowToken(), 0);
				} catch (Exception e) {
				}
				// Validation uses the displayed sex and nickname labels. Both empty marks both
				// rows with an error background. Both filled sends request 112. Otherwise only the
				// row that is empty is marked and a toast is shown.
				if (sexTextView.getText().toString().equals("")
						&& nicknameTextView.getText().toString().equals("")) {
					Toast.makeText(
							PersonalDetailsEditorActivity.this,
							StringDecryptor.decrypt(""),
							Toast.LENGTH_LONG).show();
					sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
					nicknameLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
					
				} else if (!nicknameTextView.getText().toString().equals("")
						&& !sexTextView.getText().toString().equals("")) {
					showProgressDialog(StringDecryptor.decrypt(""),
							"");
					if (user.getTemperament() != null && user.getTemperament() == 0) {
						user.setTemperament(null);
					}
					ApiRequests
							.buildUserUpdateRequest(MyApplication.getCurrentUserId(),
									MyApplication.getSavedToken(), user)
							.send(getSelf(), 112);
				} else if (sexTextView.getText().toString().equals("")) {
					Toast.makeText(
							PersonalDetailsEditorActivity.this,
							StringDecryptor.decrypt(""),
							Toast.LENGTH_LONG).show();
					sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
					
				} else {
					Toast.makeText(
							PersonalDetailsEditorActivity.this,
							StringDecryptor.decrypt(""),
							Toast.LENGTH_LONG).show();
					nicknameLayout
							.setBackgroundResource(R.drawable.interface_error_bg);
					
				}

				 break;
			case R.id.personaldetail_editor_head_rl: // 头像
				// Choosing the first source opens the camera only if the camera permission is
				// already granted. Otherwise permission is requested, and
				// onRequestPermissionsResult opens the camera once it is granted.
				avatarDialog = new AvatarSourceDialog(
						PersonalDetailsEditorActivity.this, R.style.Dialog);
				avatarDialog
						.setOnSourceSelectedListener(new AvatarSourceDialog.OnSourceSelectedListener() {
							@Override
							public void onSourceSelected(String source) {
								if (TextUtils
										.equals(source, 
												StringDecryptor.decrypt(""))) {
									if (checkCameraPermission()) {
										openCamera();
									}
								} else if (TextUtils.equals(source,
										StringDecryptor.decrypt(""))) {
									openGallery();
								}
							}
						});
				if (!avatarDialog.isShowing()) {
					avatarDialog.show();
				}

				break;
			case R.id.personaldetail_editor_sex_rl: // 性别
				// Temperament options depend on sex (the temperament row picks a dialog by the sex
				// label), so changing sex clears any chosen temperament and its text.
				if(!pointHintTextView.getText().toString().equals("") || user.getTemperament() != null) {
					pointHintTextView.setVisibility(View.VISIBLE);
					pointHintTextView.setText("");
					pointTextView.setText("");
					user.setTemperament(null);
				}
				sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
				sexDialog = new SexDialog(
						PersonalDetailsEditorActivity.this, R.style.Dialog);
				sexDialog
						.setListener(new SexDialog.OnSexChosenListener() {
							@Override
							public void onSexSelected(String sexSelect) {
								sexHintTextView.setVisibility(View.GONE);
								sexTextView.setText(sexSelect);
								// The label that matches the compared string sets code 1; every
								// other label sets code 0.
								if (sexSelect.equals(StringDecryptor.decrypt("")))
									user.setSex(1);
								else
									user.setSex(0);
							}
						});
				if (!sexDialog.isShowing()) {
					sexDialog.show();
				}
				break;
			case R.id.personaldetail_editor_nickname_rl: 
				// Swaps the label for a pre-filled edit box and shows the keyboard; focusListener
				// writes the text back into user when focus leaves.
				nicknameEditText.setVisibility(View.VISIBLE);
				nicknameTextView.setVisibility(View.GONE);
				nicknameEditText.setText(nicknameTextView.getText().toString());//取对应文本控件的字符串显示在编辑框
				nicknameEditText.setFocusable(true);// 聚焦
				nicknameEditText.setFocusableInTouchMode(true);
				nicknameEditText.requestFocus();
				showKeyboard(nicknameEditText);// 显示键盘
				break;
			case R.id.personaldetail_editor_birthday_rl: // 生日

				// The picker's end date is the stored birthday when one exists, otherwise a fixed
				// string; birthdayText may still be null if the reply to request 121 has not
				// arrived.
				String endDateString = null;
				if (MyApplication.currentUser.getBirthday() != null
						&& !"".equals(MyApplication.currentUser.getBirthday()))
					endDateString = MyApplication.currentUser.getBirthday();
				else
					endDateString = StringDecryptor.decrypt("");

				birthdayDialog = new BirthdayPickerDialog(
						PersonalDetailsEditorActivity.this, R.style.Dialog,
						birthdayText, endDateString);
				birthdayDialog
						.setOnDateSetListener(new BirthdayPickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(StringBuffer dateStringBuffer) {
								birthdayHintTextView.setVisibility(View.GONE);
								birthdayTextView.setText(dateStringBuffer);
								// The picked date is stored as plain text built from the buffer.
								user.setBirthday("" + dateStringBuffer);
							}
						});
				if (!birthdayDialog.isShowing()) {
					birthdayDialog.show();
				}

				break;
			case R.id.personaldetail_editor_signature_rl: // 签名
				signatureEditText.setVisibility(View.VISIBLE);
				signatureTextView.setVisibility(View.GONE);
				signatureEditText.setText(signatureTextView.getText()
						.toString());
				signatureEditText.setFocusable(true);// 聚焦
				signatureEditText.setFocusableInTouchMode(true);
				signatureEditText.requestFocus();
				showKeyboard(signatureEditText);

				break;
			case R.id.personaldetail_editor_maritalstatus_rl: // 情感状态

				maritalDialog = new MaritalStatusDialog(
						PersonalDetailsEditorActivity.this, R.style.Dialog);
				maritalDialog
						.setListener(new MaritalStatusDialog.OnMaritalStatusChosenListener() {
							@Override
							public void onMaritalStatusSelected(
									String maritalStatusSelected, int num) {
								maritalHintTextView.setVisibility(View.GONE);
								maritalTextView.setText(maritalStatusSelected);
								// The numeric code from the dialog is what goes to the server; the
								// label is only displayed.
								user.setMaritalStatus(num);
							}
						});
				if (!maritalDialog.isShowing()) {
					maritalDialog.show();
				}

				break;
			case R.id.personaldetail_editor_piont_rl: // 气质
				// The temperament dialog is chosen by the sex label text; if the label matches
				// neither string, only a toast is shown and no dialog opens.
				if (sexTextView.getText().toString().equals(StringDecryptor.decrypt(""))) {
					pointDialog = new WomanTemperamentDialog(
							PersonalDetailsEditorActivity.this, R.style.Dialog);
					pointDialog
							.setListener(new WomanTemperamentDialog.OnTemperamentChosenListener() {

								@Override
								public void onTemperamentSelected(
										String pointSelected, Integer notifyNo) {
									pointHintTextView.setVisibility(View.GONE);
									pointTextView.setText(pointSelected);
									// Stores the dialog's number as the temperament code; on load,
									// onCreate reads this code back as an index into tagNamesG.
									user.setTemperament(notifyNo);
								}
							});
					if (!pointDialog.isShowing()) {
						pointDialog.show();
					}
				} else if (sexTextView.getText().toString().equals(StringDecryptor.decrypt(""))) {
					incomeDialog = new ManTemperamentDialog(
							PersonalDetailsEditorActivity.this, R.style.Dialog);
					incomeDialog
							.setListener(new ManTemperamentDialog.OnTemperamentChosenListener() {

								@Override
								public void onTemperamentSelected(
										String pointSelected, Integer notifyNo) {
									pointHintTextView.setVisibility(View.GONE);
									pointTextView.setText(pointSelected);
									user.setTemperament(notifyNo);
								}
							});
					if (!incomeDialog.isShowing()) {
						incomeDialog.show();
					}
				} else {
					Toast.makeText(
							PersonalDetailsEditorActivity.this,
							StringDecryptor
									.decrypt(""),
							Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.personaldetail_editor_heightweight_rl: // 身高体重
				heightWeightDialog = new HeightWeightDialog(
						PersonalDetailsEditorActivity.this, R.style.Dialog);
				// The dialog is pre-filled with the last values, formatted by decimalFormat, only
				// when both are known.
				if (heightValue != null && weightValue != null) {
					heightWeightDialog.heightEdit.setText(decimalFormat
							.format(heightValue));
					heightWeightDialog.weightEdit.setText(decimalFormat
							.format(weightValue));
				}

				heightWeightDialog
						.setOnHeightWeightChosenListener(new HeightWeightDialog.OnHeightWeightChosenListener() {

							@Override
							public void onHeightWeightChosen(String height,
									String weight) {
								// A choice with either value empty is ignored. Otherwise both
								// strings go through Double.valueOf, so they must be numeric text.
								// The parsed numbers update the labels, heightValue and
								// weightValue, and user.
								if (!"".equals(height) && !"".equals(weight)) {
									heightWeightHintTextView
											.setVisibility(View.GONE);

									heightValue = Double.valueOf(height);
									weightValue = Double.valueOf(weight);

									heightTextView
											.setText(StringDecryptor.decrypt("") + String.valueOf(heightValue)
													+ StringDecryptor.decrypt(""));
									user.setHeight(Double.valueOf(height));
									weightTextView
											.setText(StringDecryptor.decrypt("") + String.valueOf(weightValue)
													+ StringDecryptor.decrypt(""));
									user.setWeight(Double.valueOf(weight));
								}
							}
						});
				if (!heightWeightDialog.isShowing()) {
					heightWeightDialog.show();
				}

				break;
			case R.id.personaldetail_editor_interest_rl: // 兴趣
				interestEditText.setVisibility(View.VISIBLE);
				interestTextView.setVisibility(View.GONE);
				interestEditText.setText(interestTextView.getText().toString());
				interestEditText.setFocusable(true);// 聚焦
				interestEditText.setFocusableInTouchMode(true);
				interestEditText.requestFocus();
				showKeyboard(interestEditText);

				break;
			case R.id.personaldetail_editor_often_rl: // 常去地点
				oftenEditText.setVisibility(View.VISIBLE);
				oftenTextView.setVisibility(View.GONE);
				oftenEditText.setText(oftenTextView.getText().toString());
				oftenEditText.setFocusable(true);// 聚焦
				oftenEditText.setFocusableInTouchMode(true);
				oftenEditText.requestFocus();
				showKeyboard(oftenEditText);

				break;
			case R.id.personaldetail_editor_occupation_rl: // 职业

				occupationEditText.setVisibility(View.VISIBLE);
				occupationTextView.setVisibility(View.GONE);
				occupationEditText.setText(occupationTextView.getText()
						.toString());
				occupationEditText.setFocusable(true);// 聚焦
				occupationEditText.setFocusableInTouchMode(true);
				occupationEditText.requestFocus();
				showKeyboard(occupationEditText);

				break;

			case R.id.personaldetail_editor_hometown_rl: // 籍贯
				// The first tap builds the dialog, registers its listener and shows it at once;
				// later taps reuse the same dialog and listener.
				if (hometownDialog == null) {
					hometownDialog = new HometownDialog(
							PersonalDetailsEditorActivity.this, R.style.Dialog);
					hometownDialog
							.setOnHometownChosenListener(new HometownDialog.OnHometownChosenListener() {
								@Override
								public void onHometownChosen(String province,
										String city) {
									hometownHintTextView
											.setVisibility(View.GONE);
									hometownTextView.setText(province
											+ StringDecryptor.decrypt("") + city);
									user.setProvince(province);
									user.setCity(city);
								}
							});
					hometownDialog.show();
				} else {
					// 延迟 500ms 后再次显示已创建的对话框
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!hometownDialog.isShowing()) {
								hometownDialog.show();
							}
						}
					}, 500);
				}
				break;
			}
		}
	};

	/**
	 * Edit框 输入状态监听
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The five edit boxes follow one pattern. Gaining focus highlights the row's divider.
			// Losing focus copies the text into the label and into user, swaps back to the label
			// only when the text is non-empty, and restores the divider colour.
			switch (v.getId()) {
			case R.id.personaldetail_editor_nickname_edt:
				if (hasFocus) {
					nicknameDivider.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				} else {
					// The nickname is trimmed and stripped of special characters before it reaches
					// the label and user. The visibility check uses the raw text, so an input of
					// only spaces leaves an empty label and a hidden edit box.
					String str = nicknameEditText.getText().toString().trim();
					nicknameTextView.setText(CommonUtils
							.stripSpecialChars(str));
					user.setNickname(CommonUtils.stripSpecialChars(str));
					if (!"".equals(nicknameEditText.getText().toString())) {
						nicknameEditText.setVisibility(View.GONE);
						nicknameTextView.setVisibility(View.VISIBLE);
					}
					nicknameDivider.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				}
				break;
			case R.id.personaldetail_editor_signature_edt:
				if (hasFocus) {
					signatureDivider.setBackgroundColor(getResources()
							.getColor(R.color.subject_color));

				} else {
					// Unlike the nickname, the signature is stored exactly as typed, without
					// trimming.
					signatureTextView.setText(signatureEditText.getText()
							.toString());
					user.setSignature(signatureEditText.getText()
							.toString());
					if (!"".equals(signatureEditText.getText()
							.toString())) {
						signatureEditText.setVisibility(View.GONE);
						signatureTextView.setVisibility(View.VISIBLE);
					}
					signatureDivider.setBackgroundColor(getResources()
							.getColor(R.color.newbar));
				}
				break;
			case R.id.personaldetail_editor_interest_edt:
				if (hasFocus) {
					interestDivider.setBackgroundColor(getResources()
							.getColor(R.color.subject_color));
				} else {
					interestTextView.setText(interestEditText.getText()
							.toString());
					user.setInterest(interestEditText.getText().toString());
					if (!"".equals(interestEditText.getText().toString())) {
						interestEditText.setVisibility(View.GONE);
						interestTextView.setVisibility(View.VISIBLE);
					}
					interestDivider.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				}
				break;
			case R.id.personaldetail_editor_often_edt:
				if (hasFocus) {
					oftenDivider.setBackgroundColor(getResources().getColor(
							R.color.subject_color));
				} else {
					// An empty value still overwrites user's field with "", and then the edit box
					// stays visible.
					oftenTextView.setText(oftenEditText.getText().toString());
					user.setFrequentPlaces(oftenEditText.getText().toString());
					if (!"".equals(oftenEditText.getText().toString())) {
						oftenEditText.setVisibility(View.GONE);
						oftenTextView.setVisibility(View.VISIBLE);
					}
					oftenDivider.setBackgroundColor(getResources().getColor(
							R.color.newbar));
				}
				break;
			case R.id.personaldetail_editor_occupation_edt:
				if (hasFocus) {
					occupationDivider.setBackgroundColor(getResources()
							.getColor(R.color.subject_color));
				} else {
					occupationTextView.setText(occupationEditText.getText()
							.toString());
					user.setOccupation(occupationEditText.getText().toString());
					if (!"".equals(occupationEditText.getText().toString())) {
						occupationEditText.setVisibility(View.GONE);
						occupationTextView.setVisibility(View.VISIBLE);
					}
					occupationDivider.setBackgroundColor(getResources()
							.getColor(R.color.newbar));
				}
				break;
			}
		}

	};

	protected boolean checkCameraPermission() {
		// Request code 3 links this permission request to case 3 of onRequestPermissionsResult;
		// the gallery's activity result also uses 3, but it arrives through a different callback.
		return hasPermission(StringDecryptor.decrypt(""), 3);
	}

	public boolean hasPermission(String permission, int requestCode) {
		// Returns true only when the permission is already granted. Otherwise it starts the
		// asynchronous system request and returns false, and the caller's action resumes from
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			// 没有权限，申请权限。
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 3:
				// An empty result array means the request was cancelled; that case and a denial
				// both do nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意
					openCamera();
				}
				break;
		}
	}

	/**
	 * Initialised at construction from a pattern string, before onCreate runs; it only formats the
	 * height and weight that pre-fill the dialog.
	 */
	private Format decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad centre are consumed for every view, so they add no newline to the edit
		// boxes and trigger no action. All other keys go to the base dispatch, which reaches
		// onKeyDown.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
