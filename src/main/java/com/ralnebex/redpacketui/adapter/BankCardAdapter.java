/*
 * Shows the bound bank cards, one row each with the bank name, the card suffix in a formatted
 * string and a remove button. setBankList copies the given cards into the adapter's own list. A
 * tap on remove only reports the card and its current position to the listener. The caller removes
 * the row with removeItem, usually after the card is really unbound, so the list changes only
 * through these two methods.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;

/**
 * The user's bound bank cards, each with its bank, the last four digits and a "remove" action.
 */
public class BankCardAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final ArrayList<BankInfo> cards = new ArrayList<>();
    private OnRemoveCardClickListener listener;

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    public void setOnRemoveCardClickListener(OnRemoveCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list must be non-null. Copying means later changes to the caller's list do not touch the
     * rows until this is called again.
     */
    public void setBankList(ArrayList<BankInfo> list) {
        cards.clear();
        cards.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Ignores positions outside 0..size-1, including the -1 that getAdapterPosition gives when a
     * row is no longer laid out, so a late or repeated remove does nothing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < cards.size()) {
            cards.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent, R.layout.rp_item_row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final BankInfo card = cards.get(position);
        // The third text slot is null, so only the bank name and the formatted suffix are set.
        holder.texts(card.bankName, context.getString(R.string.rp_card_suffix, card.cardSuffix), null);
        // Every card gets the same icon, whatever its bank.
        holder.icon.setImageResource(R.drawable.rp_jd_icon);
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setText(R.string.rp_remove_card);
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at click time rather than capturing the bind-time
                    // position, so rows shifted by earlier removals still report their current
                    // index.
                    listener.onRemoveCardClick(card, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnRemoveCardClickListener {
        void onRemoveCardClick(BankInfo bankInfo, int position);
    }
}
