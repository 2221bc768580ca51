package com.ralnebex.redpacketsdk.callback;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;

public interface RecordCallback {
    /**
     * 刷新listView数据集合
     *
     * @param recordLists    数据集合
     * @param redPacketInfo  头部红包信息
     * @param pageInfo
     */
    void refreshListData(ArrayList<RedPacketInfo> recordLists, RedPacketInfo redPacketInfo, PageInfo pageInfo);

    /**
     * 更多数据集合
     *
     * @param recordLists
     * @param pageInfo
     */
    void addMoreListData(ArrayList<RedPacketInfo> recordLists, PageInfo pageInfo);

    /**
     * 请求数据时出现错误
     *
     * @param code
     * @param message
     */
    void onLoadError(String code, String message);

}
