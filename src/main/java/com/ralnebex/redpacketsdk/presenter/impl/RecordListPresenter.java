/*
 * Loads pages of red-packet records through a RedPacketListHandler built with the chat type, and
 * tells the view to refresh or append. loadListData saves the event tag before the query, and both
 * replies branch on it. Tag 20 refreshes with list, head and page info; any other tag appends only
 * list and page info.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.content.Context;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.model.RecordModel;
import com.ralnebex.redpacketsdk.api.impl.RedPacketListHandler;
import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.callback.RecordCallback;

import java.util.ArrayList;
import java.util.Map;

public class RecordListPresenter implements RPValueCallback<Map<String, Object>> {
    private RecordModel mRecordModel;
    private RecordCallback mCallback;
    /**
     * Tag from the latest loadListData call; replies read it, so overlapping loads with different
     * tags see only the newest value.
     */
    private int mEventTag;

    public RecordListPresenter(Context context, RecordCallback callback, int chatType) {
        mCallback = callback;
        mRecordModel = new RedPacketListHandler(context, this, chatType);
    }

    public void loadListData(int eventTag, int pageIndex, int pageSize) {
        mEventTag = eventTag;
        mRecordModel.queryRedPacketList(pageIndex, pageSize);
    }

    @Override
    public void onError(String code, String error) {
        // The view gets the tag as a string: 20 stays "20", and every other tag is reported as
        // "30".
        if (mEventTag == 20) {
            mCallback.onLoadError(String.valueOf(20), error);
        } else {
            mCallback.onLoadError(String.valueOf(30), error);
        }

    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        if (mEventTag == 20) {
            ArrayList<RedPacketInfo> mList = (ArrayList<RedPacketInfo>) map.get("list");
            RedPacketInfo mRedPacketInfo = (RedPacketInfo) map.get("head");
            PageInfo pageInfo = (PageInfo) map.get("page");
            mCallback.refreshListData(mList, mRedPacketInfo, pageInfo);
        } else {
            ArrayList<RedPacketInfo> mList = (ArrayList<RedPacketInfo>) map.get("list");
            PageInfo pageInfo = (PageInfo) map.get("page");
            mCallback.addMoreListData(mList, pageInfo);
        }
    }
}
