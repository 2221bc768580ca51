/*
 * Lists the payment options from PayTypeInfo entries, choosing the text and icon for each row from
 * payType in onBindViewHolder. setPayTypeList replaces the whole list. Rows appear in the order of
 * the given list, and each is rebound from its own entry.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;

/**
 * The ways to pay: 0 the change (balance; greyed when it does not cover the amount), 1 a bank card,
 * 2 "add a new card", 3 Alipay, 4 WeChat Pay.
 */
public class PayTypeAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final ArrayList<PayTypeInfo> types = new ArrayList<>();

    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    public void setPayTypeList(ArrayList<PayTypeInfo> list) {
        types.clear();
        types.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent, R.layout.rp_item_row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        PayTypeInfo type = types.get(position);
        // Rows are recycled, so the alpha is reset first. Without this, a row that once showed a
        // balance too small to pay would stay dimmed when reused for another option.
        holder.itemView.setAlpha(1f);
        switch (type.payType) {
            case 0:
                // changeBalance is put into the my_change string exactly as it comes.
                holder.texts(context.getString(R.string.my_change, type.changeBalance), null, null);
                holder.icon.setImageResource(type.changeAvailable ? R.drawable.rp_change_icon : R.drawable.rp_change_icon_grey);
                // When changeAvailable is false, the grey icon is used and the whole row drawn at
                // half opacity.
                holder.itemView.setAlpha(type.changeAvailable ? 1f : 0.5f);
                break;
            case 1:
                holder.texts(context.getString(R.string.jd_pay, type.bankName, type.cardSuffix), null, null);
                holder.icon.setImageResource(R.drawable.rp_jd_icon);
                break;
            case 3:
                holder.texts(context.getString(R.string.ali_pay), null, null);
                holder.icon.setImageResource(R.drawable.rp_alipay_icon);
                break;
            case 4:
                holder.texts(context.getString(R.string.wx_pay), null, null);
                holder.icon.setImageResource(R.drawable.rp_wxpay_icon);
                break;
            // payType 2 and any value not listed above land here and show the add-card row with
            // the bank card icon.
            default:
                holder.texts(context.getString(R.string.rp_add_new_card), null, null);
                holder.icon.setImageResource(R.drawable.rp_jd_icon);
                break;
        }
    }
}
