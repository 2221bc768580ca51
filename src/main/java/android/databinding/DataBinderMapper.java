/*
 * Resolves data-bound item layouts to their generated binding classes. getDataBinder compares a
 * layout resource id against the five known item layouts and calls the matching binding's bind.
 * getLayoutId turns a root view tag such as "layout/item_reply_0" into the same resource id, and
 * convertBrIdToString maps a BR index back to its variable name. Unknown layouts or tags give null
 * or 0, which callers must treat as no binding.
 */
package android.databinding;

import android.view.View;

import com.fenlatro.patient.R;
import com.fenlatro.patient.databinding.ItemLiveiectureBinding;
import com.fenlatro.patient.databinding.ItemReplyBinding;
import com.fenlatro.patient.databinding.ItemTopicBinding;
import com.fenlatro.patient.databinding.ItemTopicRecordBinding;
import com.fenlatro.patient.databinding.ItemTpdetaHeaderBinding;

/**
 * What the data binding compiler generates for this app (library 1.3.1 calls it): maps the data-bound layouts
 * to their binding classes and the BR ids to their names.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.item_liveiecture) {
            return ItemLiveiectureBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_reply) {
            return ItemReplyBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_topic) {
            return ItemTopicBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_topic_record) {
            return ItemTopicRecordBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_tpdeta_header) {
            return ItemTpdetaHeaderBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Every id returns null here, because none of the five layouts is bound from an array of root
     * views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // A view with no tag is not a data-bound root, so 0 signals that no layout matched.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/item_liveiecture_0":
                return R.layout.item_liveiecture;
            case "layout/item_reply_0":
                return R.layout.item_reply;
            case "layout/item_topic_0":
                return R.layout.item_topic;
            case "layout/item_topic_record_0":
                return R.layout.item_topic_record;
            case "layout/item_tpdeta_header_0":
                return R.layout.item_tpdeta_header;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // The id indexes sKeys directly, so BR id 3 gives "reply", while negative or too-large ids
        // give null instead of throwing.
        return id < 0 || id >= InnerBrLookup.sKeys.length ? null : InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * Each position in this array is the BR id, so the order must stay in step with the BR
         * constants.
         */
        static String[] sKeys = new String[]{"_all", "live", "record", "reply", "topic"};
    }
}
