/*
 * Shows group members as rows with only a nickname and an avatar, and reports taps through
 * MemberSelectListener. setData replaces the list the adapter owns, and getData hands out that
 * same list. The letter-header decoration and getPositionForSection both read whatever setData
 * last stored. Changes made straight to the returned list show only after a notify call.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group, sorted by their index letter; a tap picks the member.
 */
public class MemberAdapter extends RecyclerView.Adapter<RowHolder> {
    private final Context context;
    private final ArrayList<RPUserBean> members = new ArrayList<>();
    private MemberSelectListener listener;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setMemberSelectListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<RPUserBean> data) {
        // A null list empties the adapter instead of failing. The entries go into members, a
        // separate list, so later changes to the caller's list do not reach the view.
        members.clear();
        if (data != null) {
            members.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ArrayList<RPUserBean> getData() {
        return members;
    }

    /** The first position under the index letter, or -1 when no member has it. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < members.size(); i++) {
            String letter = members.get(i).sortLetters;
            // Only the first character is upper-cased, and it is compared with section as given,
            // so a lower-case section never matches. For example, if the first member with
            // sortLetters "b" is at position 4, 'B' gives 4.
            if (letter != null && !letter.isEmpty() && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent, R.layout.rp_item_row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final RPUserBean member = members.get(position);
        // Subtitle and value are null, so RowHolder hides both and only the nickname shows.
        holder.texts(member.userNickname, null, null);
        holder.avatar(member.userAvatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, not at bind time, so it follows later
                    // inserts or moves. It can be RecyclerView.NO_POSITION while the row is being
                    // removed.
                    listener.onMemberSelected(member, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface MemberSelectListener {
        /** The member tapped, and its position in the list. */
        void onMemberSelected(RPUserBean member, int type);
    }
}
