package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftDetailDialog;
import cn.pelderix.meetoftuhao.module.date.view.ReplyConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.BeanParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.callback.response.ApiResponse;
import frame.cache.Logger;
import frame.cache.PrefsUtils;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 类说明 留言列表
 */
public class ReplyListActivity extends BaseActivity implements View.OnClickListener{

	private RefreshListView replyListView;	
	private TopBarView2 topBar;
	private RelativeLayout buyVipLayout;
	private Button buyVipButton;	//成为vip按钮
	private boolean hasMore;		//是否还有下一页数据
	private int nextPage;			//下一页页码
	private long dateId;			//约会id
	private ReplyListAdapter replyAdapter;
	
	private DeductionDialog deductionDialog; //扣费对话框
	private ConfirmDialog replyOptionsDialog; 	//处理回复对话框
	private ReplyMessage selectedReply;			//处理回复选中的回复
	private ReplyConfirmDialog replyConfirmDialog; 	//屏蔽约会回复确认对话框
	
	private ReplyMessage currentReply;		//当前选择处理的留言
	private int currentPosition;	//当前处理的留言在adapter中的位置
	
	/** 留言列表 */
	private ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();
	private View headerView;		//留言列表头部
	
	private ConcurrentHashMap<String, Object> conversationFlags;
	
	//抵扣数量
	long unitPrice; //单个人邀约抵扣数量
	//支付的总金额
	long totalPrice;
	//实际支付的金额
	long payAmount;
	//自动扣费
	private boolean autoDeduct = true;	
	 //已应用的抵扣金额
	private long appliedDeduction;	
	
	@SuppressWarnings("rawtypes")
	private Handler messageHandler = new Handler(){

		@SuppressLint("ResourceAsColor") @SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				if(deductionDialog!=null && deductionDialog.isShowing()){
				}
				
				break;
			//显示回复选项对话框
			case 34:
				selectedReply = (ReplyMessage) msg.obj;
				replyOptionsDialog = new ConfirmDialog(ReplyListActivity.this , R.style.Dialog);
				replyOptionsDialog.setTitleText(StringDecryptor.decrypt(""));
				replyOptionsDialog.setContentText(StringDecryptor.decrypt(""));
				
				//接受回复，
				replyOptionsDialog.setOnConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
					
					@Override
					public void onConfirm() {
						showToast2(StringDecryptor.decrypt(""));
						replyAdapter.notifyDataSetChanged();
						ApiRequests.acceptReply(selectedReply.getReplyId(), dateId).send(getSelf(), 112,StringDecryptor.decrypt(""));
					}
				});
				//拒绝回复
				replyOptionsDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
					
					@Override
					public void onCancel() {
						showCustomDialog(StringDecryptor.decrypt(""));
						ApiRequests.refuseReply(selectedReply.getReplyId(), dateId).send(getSelf(), 113,StringDecryptor.decrypt(""));
					}
				});
				replyOptionsDialog.show();
				break;
			//与留言用户发起聊天
			case 35:
				currentReply = (ReplyMessage) msg.obj;
				RongIM.getInstance().startPrivateChat(getSelf(), currentReply.getUser().getUserId()+"", currentReply.getUser().getNickname());
				break;
			//处理留言回复按钮
			case 41:
				EventReporter.reportSelectedOption(1);
				currentReply = (ReplyMessage)msg.obj;
				currentPosition = msg.arg1;
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +MyApplication.userConfig.getReplyLimit() + StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
				if(MyApplication.userConfig.getReplyLimit() == -1){
					sendPayRequest(currentReply.getReplyId(), dateId,null,null, 114);
				//已达上限，必需先升级vip
				}else if(MyApplication.userConfig.getReplyCount() >= MyApplication.userConfig.getReplyLimit()){
					startPageWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), ReplyListActivity.class);
				}else{
					sendPayRequest(currentReply.getReplyId(), dateId,null,null, 114);				
				}
				break;
				
			case 42: // 不同意留言
				currentReply = (ReplyMessage) msg.obj;
				currentPosition = msg.arg1;
				EventReporter.reportBanner();
				blockReply(currentReply.getReplyId());
				break;
				
			case 43://点击礼物显示礼物大图
				ReplyMessage replyObj = (ReplyMessage)msg.obj;
				showGoodsDialog(replyObj.getGoods());
				break;
				
			default:
				break;
			}
		}
		 
	 };
	 
	 
	/**
	 * 显示礼物
	 * @param goods
	 */
	protected void showGoodsDialog(Goods goods) {
		GiftDetailDialog giftDialog = new GiftDetailDialog(getSelf(), R.style.Dialog);
		giftDialog.giftImg.setImageURI(Uri.parse(CommonUtils.normalizePrefix(goods.getImage())));
		giftDialog.giftNameTx.setText(goods.getName());
		if(goods.getType() == 1){
			giftDialog.giftNumTx.setText(StringDecryptor.decrypt("")+CommonUtils.calcCappedValue(goods.getPrice())+StringDecryptor.decrypt(""));
		}else if(goods.getType() == 2){
			giftDialog.giftNumTx.setText(StringDecryptor.decrypt("")+CommonUtils.calcCappedValue(goods.getPrice())+StringDecryptor.decrypt(""));
		}
		giftDialog.show();
	}
	
	

	/**
	 * 下拉刷新
	 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			showErrorMessage(StringDecryptor.decrypt(""));
			replyListView.onLoadMoreComplete();
			if(NetworkUtils.isNetworkAvailable(getSelf())){
				requestReplies(1,111);
			}else{
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
						replyListView.onRefreshComplete();
					}
				}, 200);
				showToastCentered(StringDecryptor.decrypt(""));
			}
		}
	};
	
	/**
	 * 上拉加载更多
	 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showErrorMessage(StringDecryptor.decrypt(""));
			replyListView.onRefreshComplete();
			if(NetworkUtils.isNetworkAvailable(getSelf())){
				requestReplies(nextPage,115);
			}else{
				new Handler().postDelayed(new Runnable() {
					public void run() {
						replyListView.onLoadMoreComplete();
					}
				}, 200);
				showToastCentered(StringDecryptor.decrypt(""));
			}
		}
	};
	
	/**
	 * ***********************************Function methods************************************
	 */
	/**
	 * 屏蔽约会回复
	 * @param id
	 */
	protected void blockReply(String id){
		showCustomDialog(StringDecryptor.decrypt(""));
		ApiRequests.blockReply(id, 1).send(getSelf(), 117,StringDecryptor.decrypt(""));
	}
	
	
	/**
	 * 付费处理留言
	 * @param replyId:回复id
	 * @param dateId:约会id
	 * @param curLatitude  当前位置纬度
	 * @param curLongitude 当前位置经度
	 * @param requestId:请求码
	 * 
	 */
	protected void sendPayRequest(String replyId, long dateId,Double curLatitude, Double curLongitude,int requestId) {
		showCustomDialog(StringDecryptor.decrypt(""));
		ApiRequests.buildLocationRequest(replyId, dateId, curLatitude, curLongitude).send(getSelf(),  requestId, StringDecryptor.decrypt(""));
	}
	/**
	 * ***********************************Init methods******************************************
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(MyApplication.currentUser == null){
			IntentUtils.startActivityOrLogin(getSelf(), CreateDateActivity.class);
			finish();
			return;
		}
		
		setContentView(R.layout.yh_date_replylist);	
		initTopBar();
		initViews();
		
		checkDateChange();
		
		requestReplies(1,111);	//第一次加载约会回复
	}
			
	
	/**
	 * 初始化界面元素
	 */
	private void initViews(){
		
		replyListView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);
		setClickListeners();
		addHeaderView();
		setupListView();
		
	}
	
	/**
	 * 根据用户状态显示 成为vip按钮
	 */
	private void updateVipVisibility() {
		if(MyApplication.hasValidUser()){
			buyVipLayout.setVisibility(View.GONE);		
		}else{
			buyVipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置界面元素的点击事件
	 */
	private void setClickListeners(){
		buyVipButton.setOnClickListener(this);
	}
	
	/**
	 * 加载约会的留言头部
	 */
	private void addHeaderView() {
		headerView = getSelf().getLayoutInflater().inflate(R.layout.yh_date_replylist_header, null);
		replyListView.addHeaderView(headerView);
	}
	
	
	/**
	 * 处理留言列表
	 */
	private void setupListView(){
		
		replyListView.init();	
		replyListView.setOnRefreshListener(refreshListener);
		replyListView.setCanRefresh(true);
		replyListView.setCanLoadMore(false);
		replyListView.setOnLoadListener(null);
		
		replyAdapter = new ReplyListAdapter(messageHandler, getSelf(), replies);
		replyListView.setAdapter(replyAdapter);		
	}
	
	
	/**
	 * 
	 * @param pageNum:页码
	 * @param requestCode:请求码
	 */
	private void requestReplies(int pageNum, int requestCode){
		ApiRequests.getReplyList(dateId, pageNum).send(getSelf(), requestCode);
	}
	
	/**
	 * 加载顶部
	 */
	private void initTopBar() {
		topBar = new TopBarView2(getSelf(), findViewById(R.id.yh_reply_list_top));
		topBar.backLayout.setVisibility(View.VISIBLE);
		topBar.titleTx.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		
		topBar.backLayout.setOnClickListener(this);
		topBar.titleTx.setText(StringDecryptor.decrypt(""));
	}
	
	/**
	 * 加载更多请求返回刷新视图
	 */
	private void finishLoadMore(){
		replyAdapter.notifyDataSetChanged();
		replyListView.onLoadMoreComplete();
		if(hasMore){
			replyListView.setOnLoadListener(loadMoreListener);		
		}else{
			replyListView.setCanLoadMore(false);
		}
	}
	
	/**
	 * 刷新请求返回刷新视图
	 */
	private void finishRefresh(){
		replyAdapter.setData(replies);
		replyListView.onRefreshComplete();
		
		if(hasMore){
			replyListView.setOnLoadListener(loadMoreListener);
			replyListView.setCanLoadMore(true);
		}else{
			replyListView.setCanLoadMore(false);
		}
		replyListView.setCanRefresh(true);
	}
	
	/**
	 * 读取当前约会id
	 */
	void checkDateChange() {
		dateId = PrefsUtils.getLong(StringDecryptor.decrypt(""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateVipVisibility();
		
		//onResume的时候 再次更新vip扣费
		if(deductionDialog != null && deductionDialog.isShowing()){
			refreshDeduction();
		}
	}
	
	/**
	 * 刷新vip抵扣费用
	 */
	private void refreshDeduction(){
		
		unitPrice = CommonUtils.calcCappedValue(currentReply.getPrice());
		totalPrice = Long.parseLong(CommonUtils.formatNumber(currentReply.getPrice().doubleValue()));
		deductionDialog.deductibleDescTx.setText(CommonUtils.getFormattedString(getSelf(), new String[]{""+unitPrice*10,""+unitPrice}, R.string.reply_date_deductible_desc));
		payAmount = totalPrice;
		deductionDialog.totalAmountTx.setText(CommonUtils.getFormattedString(getSelf(), new String[]{""+totalPrice}, R.string.agree_date_novip_num));
		updateDeductionBox(deductionDialog.deductionBoxImg.getTag());
		
	}
	
	private void updateDeductionBox(Object object) { 
		String type = (String) object;
		if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			payAmount = totalPrice;
			//重置现有的抵扣
			appliedDeduction = 0;
			deductionDialog.deductionBoxImg.setImageResource(R.drawable.deduction_box);
			deductionDialog.payAmountTx.setText(payAmount+StringDecryptor.decrypt(""));
		}else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
			payAmount = totalPrice - unitPrice;
			appliedDeduction = unitPrice;
			deductionDialog.deductionBoxImg.setImageResource(R.drawable.deduction_box_selct);
			deductionDialog.payAmountTx.setText(payAmount+StringDecryptor.decrypt(""));
			
		}
		deductionDialog.payAmountTx.setText(payAmount+StringDecryptor.decrypt(""));
		if (  Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance().doubleValue()))  >= payAmount) {
			deductionDialog.lowBalanceLayout.setVisibility(View.GONE);
			deductionDialog.statusTx.setText(StringDecryptor.decrypt(""));
			deductionDialog.statusTx.setTag(StringDecryptor.decrypt(""));
		}else{
			deductionDialog.lowBalanceLayout.setVisibility(View.VISIBLE);
			deductionDialog.statusTx.setText(StringDecryptor.decrypt(""));
			deductionDialog.statusTx.setTag(StringDecryptor.decrypt(""));
		}
		
	}
	
	

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		//所有接口返回的对象
		JSONObject jobj = response.getJson();
		switch (requestCode) {
		case 111: //请求第一页回复列表
			if(jobj.optInt(StringDecryptor.decrypt(""))==0){
				replies.clear();
				replies = BeanParser.parseReplyList(response.getJson());
				hasMore = jobj.optBoolean(StringDecryptor.decrypt(""));
				nextPage = jobj.optInt(StringDecryptor.decrypt(""))+1;
				finishRefresh();	
			}else{
				showToast2(jobj.optString(StringDecryptor.decrypt("")));
				replyListView.onRefreshComplete();
			}
			break;

		case 112: //接受回复
		case 113: //拒绝回复
			dismissProgress();
			if(jobj.optInt(StringDecryptor.decrypt(""))!=0){
				showToast2(jobj.optString(StringDecryptor.decrypt("")));
			}
			break;

		case 114:
			dismissProgress();
			if(jobj.optInt(StringDecryptor.decrypt(""))==0){
				EventReporter.reportFilter();
				showToast2(StringDecryptor.decrypt(""));
				
				currentReply.setStatus(1);
				replies.set(currentPosition, currentReply); 
				replyAdapter.setData(replies);
				
				
				//如果正在显示有vip用户的抵扣问题
				if(deductionDialog!= null && deductionDialog.isShowing()){
					deductionDialog.dismiss();
				}
				
				if(MyApplication.userConfig.getReplyLimit() != -1)
					MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() + 1);

				if (autoDeduct) {
					EventReporter.reportVisit();
				}
				 
				Double curLatitude = jobj.optDouble(StringDecryptor.decrypt("")); 
				Double curLongitude = jobj.optDouble(StringDecryptor.decrypt("")); 
				//更新最新的位置
				MyApplication.updateLocation(curLatitude, curLongitude);
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +MyApplication.userConfig.getReplyLimit() + StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
				
				//读取会话状态
				conversationFlags = RongMessageHelper.loadConversationState(currentReply.getUser().getUserId()+"");
				
				if(conversationFlags == null)
					conversationFlags= new ConcurrentHashMap<String, Object>();
				
				if(!TextUtils.equals((String) conversationFlags.get(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))
						&& !TextUtils.equals((String) conversationFlags.get(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))){
					 RongMessageHelper.saveConversationFlags(currentReply.getUser().getUserId()+"", StringDecryptor.decrypt(""), false, true,dateId+"");
				}else{
					RongMessageHelper.saveConversationFlags(currentReply.getUser().getUserId()+"", null, false, true,dateId+"");
				}
					
				//发送自动回复
				sendReplyMessage(currentReply);
				
			}else{
				showToast2(jobj.optString(StringDecryptor.decrypt("")));
			}
			break;
			
			
		case 115: //下一页请求回复列表
			if(jobj.optInt(StringDecryptor.decrypt(""))==0){
				ArrayList<ReplyMessage> tempReplies = BeanParser.parseReplyList(response.getJson());
				replies.addAll(tempReplies);
				hasMore = jobj.optBoolean(StringDecryptor.decrypt(""));
				nextPage = jobj.optInt(StringDecryptor.decrypt(""))+1;
				finishLoadMore();
			}else{
				showToast2(jobj.optString(StringDecryptor.decrypt("")));
			}
			break; 
			
		case 117: //屏蔽约会回复
			dismissProgress();
			if(jobj.optInt(StringDecryptor.decrypt(""))==0){
				if(replyConfirmDialog!= null && replyConfirmDialog.isShowing()){
					replyConfirmDialog.dismiss();
				}
				currentReply.setStatus(8);
				replies.set(currentPosition, currentReply); 
				replyAdapter.setData(replies);
			}else{
				showToast2(jobj.optString(StringDecryptor.decrypt("")));
			}

			
			break;
		}
		

	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	/**
	 * 处理onPause
	 */
	@Override
	protected void onPause() {
		try{
			ReplyListAdapter.stopVoice();
		}catch(Exception e){
			
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		try{
			ReplyListAdapter.stopVoice();
		}catch(Exception e){
			
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_main_left_ll: //顶部左上角返回
			finish();
			break;
		case R.id.yh_reply_list_buy_vip_btn: //成为vip按钮
			startPageWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), ReplyListActivity.class);
			break;
		
		case R.id.yh_confirm_reply_vip_left_btn:
			if(replyConfirmDialog!=null && replyConfirmDialog.isShowing())
				replyConfirmDialog.dismiss();
			break;
		}
	}
	/**
	 * 约会回复成功后发送一个自动回复到对方
	 * @param replyMessage
	 */
	protected void sendReplyMessage(final ReplyMessage replyMessage) {
		final String messageExtra = buildMessageExtra();
		TextMessage txtMsg = TextMessage.obtain(StringDecryptor.decrypt(""));
		txtMsg.setExtra(messageExtra); 
		//发送
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, replyMessage.getUser().getUserId()+"" , txtMsg, null, null, new RongIMClient.SendMessageCallback() {
			  @Override
			  public void onSuccess(Integer messageId) {
			  }
			  
			  @Override
			  public void onError(Integer messageId, RongIMClient.ErrorCode e) {
				  
			  }
		}, null);

		

	}
	
	/**
	 * 构建自定义消息的extra
	 * @return
	 */
	private String buildMessageExtra() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			jobj.put(StringDecryptor.decrypt(""), dateId+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}
	
	
}
