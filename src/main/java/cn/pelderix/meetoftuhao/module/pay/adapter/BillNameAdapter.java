/*
 * Supplies rows for a list that looks endless: getCount reports Integer.MAX_VALUE and getView
 * folds every position back onto billNames with a modulo, so the bills repeat in a cycle. Each row
 * shows a bill's name wrapped in text from StringDecryptor, plus its content. Rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

public class BillNameAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneBillName> billNames;
    private Handler handler;

    public BillNameAdapter(Context context, List<PhoneBillName> billNames, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.billNames = billNames;
    }

    @Override
    public int getCount() {
        // The count is the int maximum so the list can keep scrolling; the real list size is only
        // applied in getView.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null here; the row data is read only inside getView, through the
        // modulo.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_* attributes from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.bill_name_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.bill_name_item_name_tx);
            holder.contentText = (TextView) view.findViewById(R.id.bill_name_item_content_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // billNames must not be empty, since a modulo by zero throws ArithmeticException. Example:
        // position 7 with 3 bills reads index 7 % 3 = 1.
        PhoneBillName bill = billNames.get(position % billNames.size());
        holder.nameText.setText(StringDecryptor.decrypt("") + bill.getName() + StringDecryptor.decrypt(""));
        holder.contentText.setText(bill.getContent());
        return view;
    }

    class ViewHolder {
        private TextView nameText;
        private TextView contentText;
    }

}
