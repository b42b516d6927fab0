/*
 * Drives an animated expandable list of payment methods. Each PayGroup becomes a header row, and
 * each of its children becomes a form for either a bank card or a recharge card. Model type codes
 * are mapped to layout types, which decide the layout to inflate and the holder to read back from
 * a recycled view's tag. A commit button reads its form, runs the matching validate method, and
 * only on success posts a BankCard (what 114) or a RechangeCard (what 115) to the shared handler;
 * a failed check posts its error text as what 444. Header arrows animate when the expanded state
 * changes, and the arrow view's tag records whether it is shown open.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PayExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Child layout types. getChildLayoutType maps model type 1 to 0 and 2 to 1, and returns any
     * other value unchanged; getRealChildView builds a form only for 0 and 1.
     */
    private final int childTypeBankCard = 0;
    private final int childTypeRechargeCard = 1;
    private final int childTypeUnknown = 2;

    /**
     * Group layout types. getGroupType maps model type 1 to 0 and 2 to 1, and passes other values
     * through unchanged.
     */
    private final int groupTypeHeader = 0;
    private final int groupTypeArrow = 1;
    private final int groupTypeOther = 2;

    private Context context;
    private List<PayGroup> groups;
    private Handler handler;
    private boolean editing = false;

    public PayExpandableAdapter(Context context, List<PayGroup> groups, Handler handler) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the position, so they repeat across groups; this matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Example: a group with model type 2 becomes groupTypeArrow (1), so getGroupView animates
        // its arrow; type 1 becomes groupTypeHeader (0) and gets no arrow handling.
        int type = groups.get(groupPosition).type;
        if (type == 1) {
            type = groupTypeHeader;
        } else if (type == 2) {
            type = groupTypeArrow;
        }
        return type;
    }

    @Override
    public int getChildLayoutType(int groupPosition, int childPosition) {
        int type = groups.get(groupPosition).children.get(childPosition).type;
        if (type == 1) {
            type = childTypeBankCard;
        } else if (type == 2) {
            type = childTypeRechargeCard;
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        // This must cover every value getGroupType returns, because the list sizes its pools for
        // recycling views by type from it.
        return 2;
    }

    @Override
    public int getExtraChildTypeCount() {
        // Declares two child layout types, one for each form that getRealChildView can build.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (view == null) {
            // Inflated with a null parent, so the root's layout_* attributes from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.view_header, null);
            groupHolder = new GroupHolder();
            groupHolder.icon = (ImageView) view.findViewById(R.id.header_pay_type_img);
            groupHolder.titleText = (TextView) view.findViewById(R.id.header_pay_type_tx);
            groupHolder.tipsText = (TextView) view.findViewById(R.id.header_pay_type_tips_tv);
            groupHolder.arrowIcon = (ImageView) view.findViewById(R.id.header_pay_type_arrow_img);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }
        PayGroup payGroup = (PayGroup) getGroup(groupPosition);
        groupHolder.titleText.setText(payGroup.title);
        groupHolder.icon.setBackgroundResource(payGroup.iconRes);
        // Both branches set the visibility, because a recycled header may still show tips left
        // from another group.
        if (!TextUtils.isEmpty(payGroup.tips)) {
            groupHolder.tipsText.setVisibility(View.VISIBLE);
            groupHolder.tipsText.setText(payGroup.tips);
        } else {
            groupHolder.tipsText.setVisibility(View.GONE);
        }
        // The arrow's tag marks the open state. The show animation runs only when the group is
        // expanded and no tag is set, and the hide animation runs only when it is collapsed and a
        // tag is set. So rebinding a header whose state has not changed replays neither animation.
        if (getGroupType(groupPosition) == groupTypeArrow) {
            if (isExpanded && groupHolder.arrowIcon.getTag() == null) {
                // 展开了
                final Object flag = new Object();
                groupHolder.arrowIcon.setTag(flag);
                startArrowAnimation(groupHolder.arrowIcon, R.anim.arrow_show);
            } else if (!isExpanded && groupHolder.arrowIcon.getTag() != null) {
                // 闭合了
                groupHolder.arrowIcon.setTag(null);
                startArrowAnimation(groupHolder.arrowIcon, R.anim.arrow_hide);
            }
        }
        return view;
    }

    /**
     * 分组箭头动画
     */
    private void startArrowAnimation(ImageView icon, int animId) {
        final Animation animation = AnimationUtils.loadAnimation(context, animId);
        // Fill-after keeps the arrow at its final rotation once the animation ends; without it,
        // the arrow would snap back to its start.
        animation.setFillAfter(true);
        icon.startAnimation(animation);
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The type is worked out before recycling, so the recycled view's tag is cast to the
        // holder of that same type. This assumes the list hands back a view of the matching type.
        final int childType = getChildLayoutType(groupPosition, childPosition);
        BankCardHolder cardHolder = null;
        RechargeCardHolder rechargeCardHolder = null;
        if (view == null) {
            switch (childType) {
                case childTypeBankCard: {
                    view = LayoutInflater.from(context).inflate(R.layout.view_content_bank_card, null);
                    cardHolder = new BankCardHolder();
                    cardHolder.commitButton = (Button) view.findViewById(R.id.content_bank_card_data_commit_btn);
                    cardHolder.cardNumberField = (EditText) view.findViewById(R.id.content_bank_card_num_et);
                    cardHolder.mobileField = (EditText) view.findViewById(R.id.content_bank_card_mobile_et);
                    cardHolder.idNumberField = (EditText) view.findViewById(R.id.content_bank_card_id_et);
                    cardHolder.nameField = (EditText) view.findViewById(R.id.content_bank_card_name_et);
                    view.setTag(cardHolder);
                }
                break;
                case childTypeRechargeCard: {
                    view = LayoutInflater.from(context).inflate(R.layout.view_content_rechange_card, null);
                    rechargeCardHolder = new RechargeCardHolder();
                    rechargeCardHolder.commitButton = (Button) view.findViewById(R.id.content_rechange_card_data_commit_btn);
                    rechargeCardHolder.cardNumberField = (EditText) view.findViewById(R.id.content_rechange_card_num_et);
                    rechargeCardHolder.passwordField = (EditText) view.findViewById(R.id.content_rechange_card_password_et);
                    view.setTag(rechargeCardHolder);
                }
                break;
            }
        } else {
            switch (childType) {
                case childTypeBankCard: {
                    cardHolder = (BankCardHolder) view.getTag();
                }
                break;
                case childTypeRechargeCard: {
                    rechargeCardHolder = (RechargeCardHolder) view.getTag();
                }
                break;
            }
        }
        // The listener is set again on each bind so the button acts on this view's holder. The
        // captured holder reads the fields when the button is clicked, not when the view is bound.
        switch (childType) {
            case childTypeBankCard: {
                final BankCardHolder holder = cardHolder;
                cardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardNumber = holder.cardNumberField.getText().toString();
                        String idNumber = holder.idNumberField.getText().toString();
                        String name = holder.nameField.getText().toString();
                        String phone = holder.mobileField.getText().toString();
                        // The validate method posts its own error message, so a failed click just
                        // ends here without building a card.
                        if (validateBankCard(cardNumber, idNumber, name, phone)) {
                            BankCard card = new BankCard(cardNumber, idNumber, name, phone);
                            handler.obtainMessage(114, card).sendToTarget();
                        }
                    }
                });
            }
            break;
            case childTypeRechargeCard: {
                final RechargeCardHolder holder = rechargeCardHolder;
                rechargeCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardNumber = holder.cardNumberField.getText().toString();
                        String password = holder.passwordField.getText().toString();
                        if (validateRechargeCard(cardNumber, password)) {
                            RechangeCard card = new RechangeCard(cardNumber, password);
                            handler.obtainMessage(115, card).sendToTarget();
                        }
                    }
                });
            }
            break;
        }
        return view;
    }

    /**
     * Checks run in this order: card number present, card number matches its pattern, password
     * present, password matches its pattern. The first failure sets errorText and skips the rest.
     * Any error text goes to the handler as what 444, and the method returns true only when no
     * error text was set.
     */
    protected boolean validateRechargeCard(String cardNumber, String password) {
        String errorText = null;
        if (TextUtils.isEmpty(cardNumber)) {
            errorText = StringDecryptor.decrypt("");
        } else if (!cardNumber.matches(StringDecryptor.decrypt(""))) {
            errorText = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(password)) {
            errorText = StringDecryptor.decrypt("");
        } else if (!password.matches(StringDecryptor.decrypt(""))) {
            errorText = StringDecryptor.decrypt("");
        }
        if (!TextUtils.isEmpty(errorText)) {
            handler.obtainMessage(444, errorText).sendToTarget();
        }
        return TextUtils.isEmpty(errorText);
    }

    /**
     * Fields are checked in the order card number, phone, ID number, name, which differs from the
     * parameter order. Each of the first three is checked for presence and then against a pattern;
     * name is checked only for presence. The first failure wins and is posted as what 444.
     */
    protected boolean validateBankCard(String cardNumber, String idNumber, String name, String phone) {
        String errorText = null;
        if (TextUtils.isEmpty(cardNumber)) {
            errorText = StringDecryptor.decrypt("");
        } else if (!cardNumber.matches(StringDecryptor.decrypt(""))) {
            errorText = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(phone)) {
            errorText = StringDecryptor.decrypt("");
        } else if (!phone.matches(StringDecryptor.decrypt(""))) {
            errorText = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(idNumber)) {
            errorText = StringDecryptor.decrypt("");
        } else if (!idNumber.matches(StringDecryptor.decrypt(""))) {
            errorText = StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(name)) {
            errorText = StringDecryptor.decrypt("");
        }
        if (!TextUtils.isEmpty(errorText)) {
            handler.obtainMessage(444, errorText).sendToTarget();
        }
        return TextUtils.isEmpty(errorText);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can't be selected as list items; input happens only through each form's fields
        // and commit button.
        return false;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Cached views of a header row, stored in the row's tag so a recycled header skips
     * findViewById.
     */
    class GroupHolder {
        ImageView icon;
        TextView titleText;
        TextView tipsText;
        ImageView arrowIcon;
    }

    /**
     * Cached views of the recharge-card form; getRealChildView also captures this holder in the
     * commit listener.
     */
    class RechargeCardHolder {
        Button commitButton;
        EditText cardNumberField;
        EditText passwordField;
    }

    /**
     * Cached views of the bank-card form; the commit listener reads all four fields from here when
     * clicked.
     */
    class BankCardHolder {
        Button commitButton;
        EditText cardNumberField;
        EditText idNumberField;
        EditText mobileField;
        EditText nameField;
    }

}
