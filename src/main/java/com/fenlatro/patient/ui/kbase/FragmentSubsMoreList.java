/*
 * Switches FragmentSubjectList to its all-columns, subscribe-mark mode by supplying the
 * item_subject_more layout.
 */
package com.fenlatro.patient.ui.kbase;

import com.fenlatro.patient.R;

/**
 * 知识库"更多"：全部栏目(横幅图片)，带订阅标记，点击标记订阅或取消订阅
 */
public class FragmentSubsMoreList extends FragmentSubjectList {

    @Override
    protected int getItemLayout() {
        return R.layout.item_subject_more;
    }
}
