package com.ixdetec.bqmmsdk.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.adapter.ExpandableEmojiPackageAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.sdk.EmojiBundle;
import com.ixdetec.bqmmsdk.sdk.ServiceLocator;
import com.ixdetec.bqmmsdk.sdk.analytics.EventTracker;
import com.ixdetec.bqmmsdk.utils.DownloadTask;
import com.ixdetec.bqmmsdk.utils.TaskStore;
import com.ixdetec.bqmmsdk.view.DeclarationTitleView;
import com.ixdetec.sop.api.endpoints.CategoryApi;
import com.ixdetec.sop.api.models.ApiResult;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.ixdetec.sop.api.request.ResponseCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The emoji store: the server's categories with their packages, each with its download button
 * (idle, downloading with progress, downloaded). A failed load or download shows the failure
 * panel, whose button loads the store again. The title bar's settings icon opens "my emojis".
 */
public class EmojiStoreActivity extends Activity implements TaskStore.Listener {
    private StoreFailedView failedView;
    private StoreEmptyView emptyView;
    private ExpandableListView listView;
    private List<PackageCategory> categories;
    private ExpandableEmojiPackageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = DeclarationTitleView.createStoreList(this);
        setContentView(root);
        Map<String, Integer> ids = (Map<String, Integer>) root.getTag();
        View title = root.findViewById(ids.get("storeListViewTitleView"));
        Map<String, Integer> titleIds = (Map<String, Integer>) title.getTag();
        ((TextView) title.findViewById(titleIds.get("titleViewTextViewText"))).setText("表情商店");
        title.findViewById(titleIds.get("titleViewButtonBack")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.recordCount(EmojiStoreActivity.this, EventTracker.EventType.clickBackButtonOnShopPage.toString());
                finish();
            }
        });
        View settings = title.findViewById(titleIds.get("titleViewImageViewAdd"));
        settings.setVisibility(View.VISIBLE);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.recordCount(EmojiStoreActivity.this, EventTracker.EventType.clickSettingButtonOnShopPage.toString());
                startActivity(new Intent(EmojiStoreActivity.this, MyEmojisActivity.class));
            }
        });
        failedView = (StoreFailedView) root.findViewById(ids.get("storeListFailedlLoadLayout"));
        failedView.setOnReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        emptyView = (StoreEmptyView) root.findViewById(ids.get("storeListEmptyLayout"));
        listView = (ExpandableListView) root.findViewById(ids.get("storeListExpandableListView"));
        TaskStore.getInstance().addListener(this);
        load();
    }

    private void load() {
        failedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        CategoryApi api = (CategoryApi) ServiceLocator.getInstance().getService(CategoryApi.class.getName());
        api.fetchCategories(ServiceLocator.getDeviceId(), "android", null, new ResponseCallback<PackageCategory>() {
            @Override
            public void onSuccess(ApiResult<PackageCategory> result) {
                if (result.getCode() == null || result.getCode() != 0) {
                    failed();
                    return;
                }
                categories = result.getList() != null ? result.getList() : new ArrayList<PackageCategory>();
                Set<String> downloaded = downloadedGuids();
                for (PackageCategory category : categories) {
                    for (EmoticonPackage pkg : category.getEmoticonPackages()) {
                        markState(pkg, downloaded);
                    }
                }
                adapter = new ExpandableEmojiPackageAdapter(EmojiStoreActivity.this, categories);
                listView.setAdapter(adapter);
                for (int i = 0; i < categories.size(); i++) {
                    listView.expandGroup(i);
                }
                if (categories.isEmpty()) {
                    emptyView.showEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                EventTracker.recordCount(EmojiStoreActivity.this, EventTracker.EventType.loadShopPageSuccess.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                failed();
            }
        });
    }

    private void failed() {
        failedView.setVisibility(View.VISIBLE);
        EventTracker.recordCount(this, EventTracker.EventType.loadShopPageFail.toString());
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        if (categories != null) {
            Set<String> downloaded = downloadedGuids();
            for (PackageCategory category : categories) {
                for (EmoticonPackage pkg : category.getEmoticonPackages()) {
                    if (pkg.getGuid().equals(task.getPackage().getGuid())) {
                        markState(pkg, downloaded);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (task.state == DownloadTask.DownloadState.FAIL) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    static Set<String> downloadedGuids() {
        Set<String> guids = new HashSet<String>();
        for (EmojiPackage pkg : new EmojiBundle().queryPackages()) {
            guids.add(pkg.getGuid());
        }
        return guids;
    }

    /** The store's state of a package: "2" downloading (with its progress), "1" downloaded, else "0". */
    static void markState(EmoticonPackage pkg, Set<String> downloaded) {
        DownloadTask task = TaskStore.getInstance().get(pkg.getGuid());
        if (task != null && task.state == DownloadTask.DownloadState.DOWNLOADING) {
            pkg.setDownstate("2");
            pkg.setDownloadpro(task.getTotal() > 0 ? task.getProgress() / (float) task.getTotal() : -1);
        } else {
            pkg.setDownstate(downloaded.contains(pkg.getGuid()) ? "1" : "0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this, EventTracker.EventType.visitTimeOnShopPage.toString());
    }

    @Override
    protected void onPause() {
        EventTracker.onPause(this, EventTracker.EventType.visitTimeOnShopPage.toString());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TaskStore.getInstance().removeListener(this);
        super.onDestroy();
    }
}
