/*
 * Shows a purchase dialog for one Goods item, letting the user pay in coin or fcoin and, in mode
 * 1, for a chosen target user, optionally anonymously. The constructor inflates the layout and
 * calls setupViews. setupViews fills in prices and balances, picks the starting payType and wires
 * the listeners. refreshButtons then decides which of confirm, recharge and select is shown, from
 * payType, mode, the balance and whether a recipient is displayed. Each handled click is forwarded
 * as a Handler message (234, 235, 400, 411 or 412), and all but 235 close the dialog first. The
 * public showTargetUser fills in the recipient and reruns refreshButtons.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

public class MallBuyGiveDialog extends Dialog {
    private LinearLayout giveWhoLayout;
    private TextView nameText;
    public Button cancelButton;
    public Button confirmButton;
    public Button rechargeButton;//去充值按钮
    public Button selectButton;//选择用户按钮
    public TextView fcoinPriceView;
    private LinearLayout giveWhoLayout2,anonymousLayout;//赠送对象布局等
    private CheckBox anonymousCheckBox;//匿名赠送按钮
    private Window window = null;
    private BuyDialogClickListener clickListener;
    /**
     * Starts at 1 and is switched to 0 by setupViews when the goods has no coin price;
     * refreshButtons acts only on 0 and 1, and the value travels as arg1 of messages 400, 411 and
     * 412.
     */
    public int payType = 1;// 1：coin 支付   0：fcoin 支付
    /**
     * Stays -1 unless showTargetUser runs; it is sent, boxed as a Long, as the obj of messages 411
     * and 412.
     */
    public long targetUserId = -1;// 购买非当前账号时
    private Goods goods;
    private Handler handler;
    private Context context;
    private TextView fcoinText, coinText;
    private View contentView;//布局文件view
    /**
     * Only the value 1 is treated specially: it enables the select/recipient path and the account
     * check before switching to fcoin.
     */
    private int mode;
    /**
     * Snapshot of giveWhoLayout's visibility taken in refreshButtons; when it is VISIBLE, an
     * affordable price always ends with only the confirm button shown.
     */
    private int giveWhoVisibility;
    private String coinPriceText, fcoinPriceText;//coin 与 fcoin 的价格文字
    /**
     * As a field initializer this exists before the constructor body calls setupViews, which uses
     * it for the two balance labels.
     */
    Format format = new DecimalFormat(StringDecryptor.decrypt(""));

    public MallBuyGiveDialog(Context context, int theme, int mode, Goods goods, Handler handler) {
        super(context, theme);
        this.mode = mode;
        this.context = context;
        this.handler = handler;
        this.goods = goods;

        // Outside touches do not close the dialog, so it is left through its buttons (or back).
        this.setCanceledOnTouchOutside(false);
         contentView = LayoutInflater.from(context).inflate(R.layout.mallbuygivedialog,
                 null);
        this.setContentView(contentView);
        this.window = this.getWindow();
        // Stretches the window to the full screen in both directions.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Must be created before setupViews, which attaches it to the anonymous row and the three
        // action buttons.
        clickListener = new BuyDialogClickListener();
        setupViews(mode);
    }

    void setupViews(final int mode) {
        //给谁的布局
        giveWhoLayout = (LinearLayout) contentView.findViewById(R.id.ll_mall_dialog_give_who);
        TextView titleText = (TextView) contentView.findViewById(R.id.dialog_buy_title_tx);
        TextView priceText = (TextView) contentView.findViewById(R.id.dialog_buy_price_tx);
        nameText = (TextView) contentView.findViewById(R.id.text_mall_dialog_name);
        cancelButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_cancel);
        confirmButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_confirm);
        rechargeButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_recharge);
        selectButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_select);
        fcoinText = ((TextView) contentView.findViewById(R.id.dialog_buy_fcoin_tx));
        coinText = ((TextView) contentView.findViewById(R.id.dialog_buy_coin_tx));
        fcoinPriceView = (TextView) contentView.findViewById(R.id.dialog_buy_price_fcoin_tx);
        giveWhoLayout2 = (LinearLayout) contentView.findViewById(R.id.mall_dialog_give_who_ll2);
        anonymousLayout = (LinearLayout)contentView.findViewById(R.id.mall_dialog_anonymous_ll);
        anonymousCheckBox = (CheckBox)contentView.findViewById(R.id.mall_dialog_anonymous_btn);
        // The box is toggled by the row click in BuyDialogClickListener; each change only requests
        // a new layout pass.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean b) {
                btn.requestLayout();
            }
        });
        anonymousLayout.setOnClickListener(clickListener);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        rechargeButton.setOnClickListener(clickListener);

        // getMinDistance is the value refreshButtons compares with the coin price, getMaxDistance
        // the one compared with the fcoin price.
        coinText.setText(format.format(MyApplication.currentUser.getMinDistance()) + StringDecryptor.decrypt(""));
        fcoinText.setText(format.format(MyApplication.currentUser.getMaxDistance()) + StringDecryptor.decrypt(""));
        titleText.setText(goods.getTitle() + "");
        // A price of exactly 0 means that currency is not offered; the exact double comparison
        // treats any nonzero value as a price.
        if (goods.getCoinPrice() != 0.00 && goods.getFcoinPrice() != 0.00) {//两种价格都有
            coinPriceText = formatPrice(goods.getCoinPrice()) + StringDecryptor.decrypt("");
            fcoinPriceText = StringDecryptor.decrypt("") + formatPrice(goods.getFcoinPrice()) + StringDecryptor.decrypt("");
        } else if (goods.getCoinPrice() != 0.00 && goods.getFcoinPrice() == 0.00) {//只有 coin 价格
            coinPriceText = formatPrice(goods.getCoinPrice()) + StringDecryptor.decrypt("");
            fcoinText.setVisibility(View.GONE);
        } else {//只有 fcoin 价格
            fcoinPriceText = formatPrice(goods.getFcoinPrice()) + StringDecryptor.decrypt("");
            coinText.setVisibility(View.GONE);
            payType = 0;//赋值为 fcoin 支付
        }
        // Applies the selection backgrounds and button visibility for the starting payType.
        refreshButtons();

        coinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                refreshButtons();
            }
        });
        fcoinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1, switching to fcoin needs a valid account; otherwise message 234 is
                // sent and the dialog closes with payType unchanged.
                if (mode == 1 && !MyApplication.hasValidUser()) {// 当前账号无效
                    handler.obtainMessage(234).sendToTarget();
                    dismiss();
                } else {
                    payType = 0;
                    refreshButtons();
                }
            }
        });

        // One of the two texts stays null when its price is 0, and TextView shows null as an empty
        // label.
        priceText.setText(coinPriceText);
        fcoinPriceView.setText(fcoinPriceText);

        nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // -- 为谁购买
        if (mode == 1) {
            confirmButton.setText(StringDecryptor.decrypt(""));
            confirmButton.setTag(StringDecryptor.decrypt(""));
            // Without a cached recipient the select button drives the flow; with one, the
            // recipient is shown at once.
            if (MyApplication.cachedUser == null) {
                refreshButtons();

                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The account check only applies while fcoin is selected; coin payment
                        // goes straight to message 235.
                        if (!MyApplication.hasValidUser()
                                && payType == 0) {// 当前账号无效
                            handler.obtainMessage(234).sendToTarget();
                            dismiss();
                        } else {
                            handler.obtainMessage(235).sendToTarget();
                        }
                    }
                });

            } else {
                showTargetUser(MyApplication.cachedUser);
            }
        } else {
            confirmButton.setText(StringDecryptor.decrypt(""));
            confirmButton.setTag(StringDecryptor.decrypt(""));
            refreshButtons();
        }
    }

    /**
     * Select is hidden first, and each branch then sets only the buttons it needs. Example: fcoin
     * price 50 with getMaxDistance 30 shows only recharge; with 80 in mode 0, only confirm.
     */
    private void refreshButtons() {
        selectButton.setVisibility(View.GONE);
        if (payType == 0) {//fcoin 支付
            giveWhoVisibility = giveWhoLayout.getVisibility();
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            if (goods.getFcoinPrice() > MyApplication.currentUser.getMaxDistance()) {
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
                if (1 != mode){//不是为别人购买
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }else if (mode == 1 && MyApplication.cachedUser == null) {// 为别人购买并且没有对象
                    confirmButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                }
                // Overrides the mode checks above once a recipient is displayed.
                if (giveWhoVisibility==View.VISIBLE){
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (payType == 1) {//coin 支付
            giveWhoVisibility = giveWhoLayout.getVisibility();
            fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
            coinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
            // Same decision as the fcoin branch, made against the coin price and getMinDistance.
            if (goods.getCoinPrice() > MyApplication.currentUser.getMinDistance()) {
                confirmButton.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.VISIBLE);
            } else {
                if (1 != mode){//不是为别人购买
                    confirmButton.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.GONE);
                }else if (mode == 1 && MyApplication.cachedUser == null) {// 为别人购买并且没有对象
                    confirmButton.setVisibility(View.GONE);
                    selectButton.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.GONE);
                }
                if (giveWhoVisibility==View.VISIBLE){
                    selectButton.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class BuyDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mall_dialog_anonymous_ll:
                    // Clicking anywhere on the row flips the box, so the whole row acts as its
                    // toggle.
                    if (anonymousCheckBox.isChecked()==true){
                        anonymousCheckBox.setChecked(false);
                    }else {
                        anonymousCheckBox.setChecked(true);
                    }

                    break;
                case R.id.btn_mall_dialog_cancel:
                    dismiss();
                    break;
                case R.id.btn_mall_dialog_confirm:// 购买
                    // The dialog closes before sending; the tag set in setupViews picks message
                    // 412 or 411, carrying payType as arg1, 1 or 0 for the anonymous box as arg2,
                    // and targetUserId as obj.
                    dismiss();

                    String text = (String) confirmButton.getTag();
                    if (handler != null) {
                        int checkBool = 0;
                        if (anonymousCheckBox.isChecked()){
                            checkBool = 1;
                        }
                        if (TextUtils.equals(text, StringDecryptor.decrypt(""))) {
                            handler.obtainMessage(412,
                                    payType, checkBool, targetUserId).sendToTarget();
                        } else if (TextUtils.equals(text, StringDecryptor.decrypt(""))) {
                            handler.obtainMessage(411,
                                    payType, checkBool, targetUserId).sendToTarget();
                        }

                    }
                    break;
                case R.id.btn_mall_dialog_recharge:// 充值
                    dismiss();
                    // Sends payType as arg1 along with message 400.
                    handler.obtainMessage(400, payType).sendToTarget();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Records the account id for the confirm message, keeps the User as the layout's tag and shows
     * its email. refreshButtons then runs and may still swap confirm for recharge when the balance
     * is too low.
     */
    public void showTargetUser(User user) {
        selectButton.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        targetUserId = user.getAccountId();
        giveWhoLayout.setVisibility(View.VISIBLE);
        giveWhoLayout.setTag(user);
        nameText.setText(user.getEmail());
        refreshButtons();
    }

    /**
     * Values of 10000 or more are divided by 10000 and printed as Java's default double text plus
     * a suffix, e.g. 25000 becomes "2.5" and the suffix; smaller values go through the df pattern.
     */
    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        DecimalFormat df1 = new DecimalFormat(StringDecryptor.decrypt(""));

        if (price >= 10000) {
            price = price / 10000;
            return price + StringDecryptor.decrypt("");
        } else {
            return df.format(price);
        }
    }
}
