/*
 * Shows the details of a group red packet as a header plus a paged list of entries. The first page
 * arrives through the arguments map and later pages through PacketDetailPresenter.
 * DetailScrollListener requests those pages while the user scrolls, and showGroupPacketDetail
 * appends each result and clears the loading state. The paging fields are package-private because
 * the two listener classes read and change them directly. Once the last page is shown, a row of
 * item type 3 is added, which DetailItemClickListener turns into a link to the record page.
 */
package com.ralnebex.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.PacketDetailCallback;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.GroupPacketDetailAdapter;
import com.ralnebex.redpacketui.callback.RecyclerItemClickListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.base.RPBaseFragment;
import com.ralnebex.redpacketui.utils.PageCountUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedPacketDetailFragment extends RPBaseFragment implements PacketDetailCallback {

    /**
     * Head of the packet. It is also sent as the request for each next page, so it must carry the
     * direction and the other user's name and avatar.
     */
    RedPacketInfo redPacketInfo;
    private ArrayList<RedPacketInfo> detailList;
    private String msgDirect;
    LinearLayoutManager layoutManager;
    GroupPacketDetailAdapter adapter;
    /**
     * True while a page request is running and the loading footer (item type 2) is the last
     * adapter item.
     */
    boolean loading;
    /**
     * Paging state: currentPage counts from 1 up to totalPages. offset and pageLength come from
     * the last PageInfo and go with the next request.
     */
    int currentPage = 1;
    String toNickname;
    String toAvatar;
    int offset = 0;
    int pageLength = 12;
    int totalPages = 0;

    /**
     * Unpacks the head, page and list entries of the map into arguments. The casts throw
     * ClassCastException if the map holds other types.
     */
    public static RedPacketDetailFragment newInstance(HashMap<String, Object> map, String msgDirect, String
            toNickname, String toAvatar) {
        RedPacketDetailFragment fragment = new RedPacketDetailFragment();
        Bundle args = new Bundle();
        RedPacketInfo info = (RedPacketInfo) map.get("head");
        PageInfo pageInfo = (PageInfo) map.get("page");
        ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>) map.get
                ("list");
        args.putParcelable("money_detail", info);
        args.putParcelable("page_info", pageInfo);
        args.putParcelableArrayList("detail_list", list);
        args.putString("msg_direct", msgDirect);
        args.putString("to_nickname", toNickname);
        args.putString("to_avatar", toAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_packet_detail;
    }

    @Override
    protected View findContentView() {
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_detail");
            detailList = getArguments().getParcelableArrayList("detail_list");
            msgDirect = getArguments().getString("msg_direct");
            toNickname = getArguments().getString("to_nickname");
            toAvatar = getArguments().getString("to_avatar");
            PageInfo pageInfo = getArguments().getParcelable("page_info");
            // Without a PageInfo, requests start at offset 0 with 12 entries per page.
            offset = pageInfo != null ? pageInfo.offset : 0;
            pageLength = pageInfo != null ? pageInfo.length : 12;
            // The other user's name and avatar are put on the head as well, so both the header and
            // later requests carry them.
            redPacketInfo.toNickName = toNickname;
            redPacketInfo.toAvatarUrl = toAvatar;
            // the next pages are asked with this head; the server does not send its direction
            redPacketInfo.moneyMsgDirect = msgDirect;
        }
        // PageCountUtils derives totalPages from the total entry count. currentPage starts at 1,
        // so a single-page packet gets the type 3 row at once.
        totalPages = PageCountUtils.getInstance().getPageCount(redPacketInfo.totalCount);
        RecyclerView detail = (RecyclerView) view.findViewById(R.id.money_detail_list);
        detail.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        detail.setLayoutManager(layoutManager);
        adapter = new GroupPacketDetailAdapter(context, msgDirect);
        adapter.setHeaderInfo(redPacketInfo);
        adapter.addDetailList(detailList);
        // item type 3: bottom line linking to the record page
        if (!TextUtils.isEmpty(redPacketInfo.myAmount) && currentPage == totalPages
                && redPacketInfo.groupMoneyType.equals("rand")) {
            // The row is added only for a "rand" packet in which the current user got an amount,
            // and only when the last page is in the adapter.
            RedPacketInfo info = new RedPacketInfo();
            info.itemType = 3;
            adapter.addItem(info);
        }
        detail.setAdapter(adapter);
        // One presenter is shared by all page requests of the scroll listener.
        final PacketDetailPresenter presenter = new PacketDetailPresenter(context, this);
        detail.addOnScrollListener(new DetailScrollListener(this, presenter));
        detail.addOnItemTouchListener(new RecyclerItemClickListener(context, new DetailItemClickListener
                (this)));
    }

    @Override
    public void showGroupPacketDetail(HashMap<String, Object> map, String packetType, String
            currency, String currencyCode) {
        ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>)
                map.get("list");
        PageInfo pageInfo = (PageInfo) map.get("page");
        // The server's page data replaces the offset that the scroll listener advanced.
        offset = pageInfo.offset;
        pageLength = pageInfo.length;
        // When the scroll listener asked for this page, its loading footer is the last item and is
        // removed before the new entries are appended.
        if (loading) {
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addDetailList(list);
        } else {
            adapter.addDetailList(list);
        }
        loading = false;
        // Same last-page check as in initViews, so the type 3 row follows the final page.
        if (!TextUtils.isEmpty(redPacketInfo.myAmount) && currentPage == totalPages
                && redPacketInfo.groupMoneyType.equals("rand")) {
            RedPacketInfo info = new RedPacketInfo();
            info.itemType = 3;
            adapter.addItem(info);
        }
    }

    @Override
    public void showSinglePacketDetail(RedPacketInfo redPacketInfo) {

    }

    @Override
    public void showDetailError(String code, String msg) {
        showToast(msg);
    }
}
