/*
 * Lists goods for `MyApplication.selectedCategory` and lets the user sort them and filter by sex.
 * The sort tabs are default, new and a two-way price toggle; the filter is a popup. Every sort or
 * filter change builds a new `GoodsListFragment` from the current sortMode and sexFilter and swaps
 * it into the container, with the same adapter reused. The adapter and the buy/give dialog report
 * user actions as messages to `messageHandler`. That handler opens the dialog, the follow picker
 * or the recharge screen, or sends a gift request. The reply to a gift request updates the
 * signed-in user's numbers, may send a rich message over the IM client, and saves user data.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.ApiRequests;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.topbar.MallTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;
import frame.callback.response.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
    private MallTopBar headerView;

    /**
     * 0 = default tab, 1 = new tab, 2 and 3 = the two price directions the price tab toggles
     * between.
     */
    private int sortMode;
    /**
     * 2 = all, 1 = the man option, 0 = the woman option; it starts at 2, matching the sex tab's
     * default tag.
     */
    private int sexFilter = 2;
    private GoodsListFragment goodsFragment;
    private FragmentTransaction transaction;
    private PageList<Goods> goodsPage;
    private GoodsAdapter goodsAdapter;

    private TextView defaultText;
    private TextView newText;
    private TextView priceText;
    private TextView sexText;

    private ImageView priceArrow;
    private ImageView sexArrow;

    private LinearLayout defaultLayout;
    private LinearLayout newLayout;
    private LinearLayout priceLayout;
    private LinearLayout sexLayout;

    private MallBuyGiveDialog buyDialog;
    /**
     * This starts as the signed-in user, but `onActivityResult` replaces it with the user picked
     * in the follow list. After that, `sendPurchaseMessage` addresses that picked account.
     */
    private User currentUser = MyApplication.currentUser;
    private Goods selectedGoods;
    /**
     * Stays null until a gift message carries a recipient other than -1. A later -1 message leaves
     * the previous value in place.
     */
    private Long targetUserId;
    /**
     * Receives messages from `GoodsAdapter` and `MallBuyGiveDialog`, since both are given this
     * handler. For 111, 112, 411 and 412, msg.obj must have the type each case casts it to.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 111 and 112 differ only in the mode passed to the dialog (1 or 0). Each
                // stores the goods so the later gift request and reply can use them.
                case 111: {
                    if (MyApplication.currentUser == null) {
                        //未登录
                        IntentUtils.startActivityOrLogin(getSelf(), null);
                    } else {
                        selectedGoods = (Goods) msg.obj;
                        buyDialog = new MallBuyGiveDialog(getSelf(), R.style.Dialog,
                                1, selectedGoods, messageHandler);
                        buyDialog.show();
                    }
                }
                break;
                case 112: {
                    if (MyApplication.currentUser == null) {
                        //未登录
                        IntentUtils.startActivityOrLogin(getSelf(), null);
                    } else {
                        selectedGoods = (Goods) msg.obj;
                        buyDialog = new MallBuyGiveDialog(getSelf(), R.style.Dialog,
                                0, selectedGoods, messageHandler);
                        buyDialog.show();
                    }
                }
                break;
                // Opens the follow picker with the selected goods. The chosen user comes back in
                // `onActivityResult` under request code 222, which also needs `buyDialog` to be
                // set already.
                case 235: {
                    Intent intent = new Intent(MallDetailActivity.this.getSelf(), ChoiceFollowActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), selectedGoods);
                    startActivityForResult(intent, 222);
                }
                break;
                // Opens the recharge screen and passes this class as an extra; msg.obj must be an
                // Integer for the cast.
                case 400: {
                    if ((Integer) msg.obj == 1) {
                        startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), MallDetailActivity.class);
                    } else {
                        startPageWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), MallDetailActivity.class);
                    }
                }
                break;
                // msg.obj is a Long recipient id, where -1 means no recipient; arg1 and arg2 are
                // passed through unchanged. Unboxing fails if obj is null.
                case 411:
                    showCustomDialog(StringDecryptor.decrypt(""));
                    if ((long) msg.obj != -1) {
                        targetUserId = (Long) msg.obj;
                    }
                    // `selectedGoods` must already be set by a 111 or 112 message. Codes 411 and
                    // 412 differ only in the fifth argument (1 or 2).
                    ApiRequests.buildGiftRequest(selectedGoods.getId(),
                            msg.arg1, msg.arg2, (long) msg.obj, 1, 0L).execute(getSelf(), 411, StringDecryptor.decrypt(""));
                    break;
                case 412: {
                    showCustomDialog(StringDecryptor.decrypt(""));
                    if ((long) msg.obj != -1) {
                        targetUserId = (Long) msg.obj;
                    }
                    ApiRequests.buildGiftRequest(selectedGoods.getId(),
                            msg.arg1, msg.arg2, (long) msg.obj, 2, 0L).execute(getSelf(), 411, StringDecryptor.decrypt(""));
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same login gate as the mall home: with no user, the screen finishes before any layout is
        // inflated.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), MallDetailActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_mall_detail);
            headerView = new MallTopBar(getSelf(), findViewById(R.id.mall_head));
            defaultText = (TextView) findViewById(R.id.mall_detail_default_tx);
            newText = (TextView) findViewById(R.id.mall_detail_new_tx);
            priceText = (TextView) findViewById(R.id.mall_detail_price_tx);
            sexText = (TextView) findViewById(R.id.mall_detail_sex_tx);

            defaultLayout = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
            newLayout = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
            priceLayout = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
            sexLayout = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);

            priceArrow = (ImageView) findViewById(R.id.mall_detail_price_img);
            sexArrow = (ImageView) findViewById(R.id.mall_detail_sex_img);

            // `selectedCategory` must be set before this screen starts. The empty-string
            // concatenation gives a String even when the name is null.
            headerView.titleText.setText("" + MyApplication.selectedCategory.name);
            headerView.searchButton.setVisibility(View.GONE);


            defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `resetTabs` clears every tab's colour and the price arrow, then this tab is
                    // highlighted and the list is rebuilt.
                    resetTabs();
                    defaultText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                    sortMode = 0;
                    checkDateChange();
                }
            });
            newLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTabs();
                    newText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
                    sortMode = 1;
                    checkDateChange();
                }
            });
            priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The tag on priceText holds the direction the next tap will apply. It must be
                    // read before `resetTabs`, which forces the tag to 1.
                    int type;
                    if (priceText.getTag() == null) {
                        priceText.setTag(1);
                        type = 1;
                    } else {
                        type = (Integer) priceText.getTag();
                    }
                    resetTabs();
                    priceText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));

                    // Trace: first tap, tag null → type 1 → sortMode 2, tag 2; second tap, type 2
                    // → sortMode 3, tag 1; third tap → sortMode 2 again. A tap on default or new
                    // resets the tag, so the next price tap starts at sortMode 2.
                    if (type == 1) {
                        priceArrow.setBackgroundResource(R.drawable.yh_mall_price2);
                        priceText.setTag(2);
                        sortMode = 2;
                        checkDateChange();
                    } else if (type == 2) {
                        priceArrow.setBackgroundResource(R.drawable.yh_mall_price3);
                        priceText.setTag(1);
                        sortMode = 3;
                        checkDateChange();

                    }
                }
            });
            sexLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sexLayout tag mirrors the current sexFilter, with the first tap
                    // defaulting to 2 (all). The popup hides the option that is already active.
                    int type;
                    if (sexLayout.getTag() == null) {
                        type = 2;
                        sexLayout.setTag(2);
                    } else {
                        type = (Integer) sexLayout.getTag();
                    }
                    createSexPopup(type).showAsDropDown(sexLayout);
                }
            });

            // `goodsPage` is the list the adapter shows, and the same adapter goes to every
            // fragment that `checkDateChange` builds later.
            goodsPage = new PageList<>();
            goodsAdapter = new GoodsAdapter(getSelf(), goodsPage, messageHandler);
            goodsFragment = new GoodsListFragment(goodsAdapter, sortMode, sexFilter);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mall_detail_rl, goodsFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // A preference flag, read with a default of true, is written false on the first destroy
        // and stays false afterwards.
        if (PrefsUtils.getBoolean(StringDecryptor.decrypt(""), true)) {
            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), false);
        }
        super.onDestroy();
    }

    /**
     * Each call builds a fresh fragment from the current sortMode and sexFilter and replaces the
     * old one. The commit runs asynchronously, not before this method returns.
     */
    private void checkDateChange() {
        goodsFragment = new GoodsListFragment(goodsAdapter, sortMode, sexFilter);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mall_detail_rl, goodsFragment);
        transaction.commit();
    }

    /**
     * Resets only the sort tabs; the sex tab's text and tag keep the active filter. The price tag
     * goes back to 1 so the next price tap gives sortMode 2.
     */
    private void resetTabs() {
        defaultText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        newText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        priceText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")));
        priceText.setTag(1);
        priceArrow.setBackgroundResource(R.drawable.yh_mall_price1);
    }


    @Override
    public void onResponse(ApiResponse response, int reqCode) {
        dismissProgress();
        JSONObject obj = response.getJson();
        // Any non-zero status is toasted whatever the request code; only a zero-status 411 reply
        // updates state.
        int code = obj.optInt(StringDecryptor.decrypt(""));
        if (code != 0) {
            showToast2(obj.optString(StringDecryptor.decrypt("")) + "");
        }
        if (reqCode == 411) {
            if (code == 0) {
                // Pay type 0 subtracts the goods' price from the user's MaxDistance value; pay
                // type 1 subtracts the secondary price from MinDistance.
                if (buyDialog.payType == 0) {

                    MyApplication.currentUser.setMaxDistance(MyApplication.currentUser.getMaxDistance() - selectedGoods.getPrice());
                } else if (buyDialog.payType == 1) {
                    MyApplication.currentUser.setMinDistance(MyApplication.currentUser.getMinDistance() - selectedGoods.getSecondaryPrice());
                }
                // A recipient id of -1 only toasts and clears the selection. Only the recipient
                // branch can add the goods to the local list and send a message.
                if (buyDialog.targetUserId == -1) {
                    showToast2(StringDecryptor.decrypt(""));
                    goodsAdapter.resetSelection();
                } else {
                    if (targetUserId != null && MyApplication.currentUser != null) {
                        // The goods go into the app-wide `goodsList` only when the stored
                        // recipient is the signed-in account itself. The Vector is created on
                        // first use.
                        if (targetUserId.longValue() == MyApplication.currentUser.getAccountId().longValue()) {
                            if (MyApplication.goodsList == null) {
                                MyApplication.goodsList = new Vector<>();
                            }
                            MyApplication.goodsList.add(selectedGoods);
                        }
                    }
                    showToast2(StringDecryptor.decrypt(""));
                    // Two ids from the response are passed on as the order id and the message id
                    // for the message extra.
                    sendPurchaseMessage(obj.optLong(StringDecryptor.decrypt("")),
                            obj.optLong(StringDecryptor.decrypt("")));
                    goodsAdapter.resetSelection();
                }
                // The user's weight is overwritten with an integer from the response and then
                // saved, so the changes above also persist.
                MyApplication.currentUser.setWeight(obj.optInt(StringDecryptor.decrypt("")));
                MyApplication.saveUserData();
            }
        }
    }


    /**
     * Sends only while the IM client reports CONNECTED; otherwise nothing is sent and nothing is
     * shown. The private conversation targets the `currentUser` field, which is the picked follow
     * user once one has been chosen.
     */
    protected void sendPurchaseMessage(long orderId, long msgId) {
        String s = buildPurchaseExtra(selectedGoods, orderId, msgId);
        String text = StringDecryptor.decrypt("");
        RichContentMessage richContentMessage = RichContentMessage.obtain(selectedGoods.getName(), text, selectedGoods.getImageUrl());
        // The extra carries the JSON from `buildPurchaseExtra`, while the title and image come
        // straight from the goods.
        richContentMessage.setExtra(s);
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (currentUser != null) {
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        currentUser.getAccountId() + "", richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                }, null);
            }
        }
    }

    /**
     * Puts nine entries into a JSON object: a fixed pair, the signed-in user's email, both ids,
     * and the goods' name, detail, image URL, secondary price and price. The email comes from
     * `MyApplication.currentUser`, not the field. If a put throws, the entries added so far are
     * still returned.
     */
    private String buildPurchaseExtra(Goods selectedGoods, long orderId, long msgId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            jsonObject.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getEmail());
            jsonObject.put(StringDecryptor.decrypt(""), orderId);
            jsonObject.put(StringDecryptor.decrypt(""), msgId);
            jsonObject.put(StringDecryptor.decrypt(""), selectedGoods.getName());
            jsonObject.put(StringDecryptor.decrypt(""), selectedGoods.getDetail());
            jsonObject.put(StringDecryptor.decrypt(""), selectedGoods.getImageUrl());
            jsonObject.put(StringDecryptor.decrypt(""), selectedGoods.getSecondaryPrice());
            jsonObject.put(StringDecryptor.decrypt(""), selectedGoods.getPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * position is the current filter; the matching option is hidden: 2 hides all, 1 hides man, and
     * 0 hides woman plus its separator line. A new popup is built on every tap.
     */
    private PopupWindow createSexPopup(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(getSelf());
        View view = layoutInflater.inflate(R.layout.yh_mall_sex_pop, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout manLayout = (LinearLayout) view.findViewById(R.id.sex_pop_man_rl);
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.sex_pop_all_rl);
        LinearLayout womanLayout = (LinearLayout) view.findViewById(R.id.sex_pop_woman_rl);
        View lineView = view.findViewById(R.id.sex_pop_man_line);

        if (position == 2) {
            allLayout.setVisibility(View.GONE);
        } else if (position == 1) {
            manLayout.setVisibility(View.GONE);
        } else if (position == 0) {
            womanLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        // The arrow shows the closed icon only while the popup is open; the dismiss listener puts
        // the open icon back however the popup closes.
        sexArrow.setImageResource(R.drawable.yh_img_close);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sexArrow.setImageResource(R.drawable.yh_img_open);
            }
        });
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sets the tag, label and sexFilter together, so the next popup hides
                // the right option, and then rebuilds the list.
                sexLayout.setTag(1);
                sexText.setText(StringDecryptor.decrypt(""));
                popupWindow.dismiss();
                sexFilter = 1;
                checkDateChange();
            }
        });
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLayout.setTag(0);
                sexText.setText(StringDecryptor.decrypt(""));
                popupWindow.dismiss();
                sexFilter = 0;
                checkDateChange();
            }
        });
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexLayout.setTag(2);
                sexText.setText(StringDecryptor.decrypt(""));
                popupWindow.dismiss();
                sexFilter = 2;
                checkDateChange();
            }
        });
        // A background drawable lets this focusable popup be dismissed by an outside touch or Back
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the dialog's target unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //返回选择关注用户
                case 222:
                    // The picked user replaces the `currentUser` field and becomes the dialog's
                    // target and displayed recipient.
                    currentUser = (User) data.getSerializableExtra(StringDecryptor.decrypt(""));
                    buyDialog.targetUserId = currentUser.getAccountId();
                    buyDialog.showTargetUser(currentUser);
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // As on the mall home, D-pad centre and Enter are swallowed and all other keys dispatch
        // normally.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }
}
