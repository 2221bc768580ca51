/*
 * Shows one in-hospital message from a JsonObject: an avatar with a one-character tag colored by
 * receivestatus, the sender's name and role, the title, the description and a relative publish
 * time. For a message of type 1 with subtype 101, a stop button shows the push state. Tapping it
 * asks the server to mark the message as stopped by the patient, then updates the button and the
 * JsonObject. Row taps, avatar taps and long presses all reach the optional item listener.
 */
package com.fenlatro.patient.ui.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.DateUtils;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.RespEntity;
import com.fenlatro.patient.rest.ApiService;
import com.fenlatro.patient.rest.RestClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InHosMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private OnListItemClickListener itemClickListener;

    @InjectView(R.id.avatar_img)
    AvatarImageView mAivImg;
    @InjectView(R.id.tv_username)
    TextView mTvName;
    @InjectView(R.id.tv_role)
    TextView mTvRole;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_desc)
    TextView mTvDesc;
    @InjectView(R.id.tv_pubtime)
    TextView mTvPubtime;
    @InjectView(R.id.btn_stoppush)
    Button mBtnStop;

    /**
     * ButterKnife.inject must come first, because the calls below use the injected mAivImg. With
     * this holder registered on the avatar, an avatar tap reaches onClick with the avatar as the
     * view, so the listener can tell it apart from a row tap.
     */
    public InHosMsgViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        mAivImg.setOnClickListener(this);


    }

    public void setViewData(final JsonObject json) {

        int role = JsonUtil.getInt(json, "receivestatus");
        int msgtype = JsonUtil.getInt(json, "msgtype");
        // submsgtype is 0 when absent, which matches none of the cases below.
        int submsgtype = json.has("submsgtype") ? json.get("submsgtype").getAsInt() : 0;
        String title = json.get("title").getAsString();

        String tips = "访";
        int tipColor = 0;


        // receivestatus sets only the color: 1 uses the library's sixth color, 2 uses gray, and
        // every other value, 0 included, uses red.
        if (role == 1) {
            tipColor = AvatarImageView.COLORS[5];
        } else if (role == 2) {
            tipColor = Color.parseColor("gray");

        } else {
            tipColor = Color.parseColor("red");
        }

        if (msgtype == 1) {
            tips = "教";
        } else if (msgtype == 5) {
            tips = "问";
        } else if (msgtype == 2) {
            tips = "访";
        } else if (msgtype == 6) {

            // For example, submsgtype 603 with content1 1010 ends on 住, and with content1 7 it
            // ends on the first character of the title.
            switch (submsgtype) {
                case 600:
                    tips = "复";
                    break;
                case 602:
                    tips = "醒";
                    break;
                case 603:
                case 604:
                    tips = "异";
                    // the content1 code picks a more specific tip, else the first letter of the title
                    try {
                        int content1 = JsonUtil.getInt(json, "content1");
                        if (content1 == 1001) {
                            tips = "门";
                        } else if (content1 == 1010) {
                            tips = "住";
                        } else if (content1 == 60) {
                            tips = "查";
                        } else if (content1 == 40) {
                            tips = "药";
                        } else if (content1 == 20) {
                            tips = "验";
                        } else {
                            tips = title.substring(0, 1);
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }

        }


        mAivImg.setTextAndColor(tips, tipColor);

        // Every other message hides the button. A recycled row needs this, since an earlier bind
        // may have shown it.
        if (msgtype == 1 && submsgtype == 101) {

            mBtnStop.setVisibility(View.VISIBLE);
            //0 正常接收  3 自动关闭  4 患者关闭 5 医生关闭
            if (role == 0) {
                mBtnStop.setEnabled(true);
                mBtnStop.setText("停止推送");
            } else if (3 == role) {
                mBtnStop.setEnabled(false);
                mBtnStop.setText("自动停止");
            } else if (4 == role) {
                mBtnStop.setEnabled(false);
                mBtnStop.setText("患者停止");
            } else if (5 == role) {
                mBtnStop.setEnabled(false);
                mBtnStop.setText("医生停止");
            } else {
                mBtnStop.setVisibility(View.GONE);
            }
        } else {
            mBtnStop.setVisibility(View.GONE);
        }


        mTvName.setText(JsonUtil.getString(json, "dname"));
        mTvRole.setText(JsonUtil.getString(json, "dtype"));


        mTvTitle.setText(title);
        mTvDesc.setText(JsonUtil.getString(json, "description"));
        String friStr = DateUtils.friendly_time_before_5day(json.get("pubtime").getAsString());
        mTvPubtime.setText(friStr);


        // The handler is replaced on each bind and captures that bind's json, so a tap sends the
        // msguuid of the message the row is showing.
        mBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("msguuid", JsonUtil.getString(json, "msguuid"));
                // 4 is the patient-stopped status, the same value that the label branch above
                // reads back.
                params.put("receivestatus", 4);

                ApiService service = RestClient.createService(ApiService.class);
                Call<RespEntity> call = service.stopAutoMessagePush(params);
                call.enqueue(new Callback<RespEntity>() {
                    @Override
                    public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                        if (response.isSuccessful()) {
                            // The server's message is shown for any successful HTTP response, but
                            // the button changes only when error_code is 0.
                            UIHelper.showToast(response.body().getError_msg());
                            if (response.body().getError_code() == 0) {
                                // Writing 4 back into the json makes a later rebind of this item
                                // take the disabled patient-stopped branch instead of enabling the
                                // button again.
                                json.addProperty("receivestatus", 4);
                                mBtnStop.setEnabled(false);
                                mBtnStop.setText("患者停止");
                            }
                        } else {
                            UIHelper.showToast(response.message());
                        }

                    }

                    @Override
                    public void onFailure(Call<RespEntity> call, Throwable t) {
                        UIHelper.showToast("停止推送失败");
                    }
                });
            }
        });

    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.getAdapterPosition(), v);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Sends the long press through the avatar's click listener, which is this holder, so
        // onClick reports it with the avatar as the view. Returning true consumes the press.
        mAivImg.callOnClick();
        return true;
    }
}
