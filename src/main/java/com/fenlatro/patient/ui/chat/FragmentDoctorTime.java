/*
 * Loads the visit schedule for the doctor given by the duid argument and shows it as text. It
 * reuses the doctor-info layout's tv_content. initView caches that view, and initData requests the
 * schedule. The callback then fills the view with one line per time slot, a fallback string when
 * there are no slots, or the server's error.
 */
package com.fenlatro.patient.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RespHandler;
import com.fenlatro.patient.rest.RestClient;
import com.fenlatro.patient.ui.base.BaseFragment;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 医生的出诊时间
 */
public class FragmentDoctorTime extends BaseFragment {
    private TextView mTvContent;

    public static FragmentDoctorTime newInstance(String duid) {
        FragmentDoctorTime fragment = new FragmentDoctorTime();
        Bundle b = new Bundle();
        b.putString("duid", duid);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_base_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        ApiService service = RestClient.createService(ApiService.class);
        service.getDoctorVisitTime(getArguments().getString("duid")).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> resp) {
                if (mTvContent == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                List<JsonObject> times = resp.getResponse_params() == null ? null
                        : JsonUtil.fromJson(resp.getResponse_params().getAsJsonArray("times"));
                if (times != null) {
                    for (JsonObject t : times) {
                        // Each slot becomes "week period  type". For example, "Mon", "AM" and "X"
                        // give "Mon AM  X", and slots are separated by newlines.
                        sb.append(JsonUtil.getString(t, "week")).append(' ').append(JsonUtil.getString(t, "period"))
                                .append("  ").append(JsonUtil.getString(t, "type")).append('\n');
                    }
                }
                // trim removes the last newline. When params are null or no slots were appended,
                // the no_visit_time string is shown instead.
                mTvContent.setText(sb.length() == 0 ? getString(R.string.no_visit_time) : sb.toString().trim());
            }

            @Override
            public void onFailed(RespEntity<JsonObject> resp) {
                if (mTvContent != null) {
                    mTvContent.setText(resp.getError_msg());
                }
            }
        });
    }
}
