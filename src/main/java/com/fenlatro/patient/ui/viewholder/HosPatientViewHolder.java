/*
 * Fills a patient list row from one of two sources. A hospital patient entity uses its ptype to
 * decide which label goes into which text view, and a user entity sets only name, phone and card.
 * A slanted corner tag shows the patient's status, and an avatar view acts as a badge for the
 * unread message count. The row click, registered in the constructor, passes the adapter position
 * to an optional listener.
 */
package com.fenlatro.patient.ui.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.patient.R;
import com.fenlatro.patient.interf.OnListItemClickListener;
import com.fenlatro.patient.model.HosPaitentList;
import com.fenlatro.patient.model.User;

public class HosPatientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnListItemClickListener itemClickListener;

    TextView mTvName;
    TextView mTvSeeDoctor;
    TextView mTvCaseCode;
    TextView mTvBed;
    TextView mTvDoctor;
    TextView mTvPhone;
    TextView mTvCard;
    TextView mTvDiagType;
    /**
     * Used as a red badge that shows the unread message count, not as a picture.
     */
    AvatarImageView mTvMsgNum;
    //0在院 1出院 2门诊
    SlantedTextView mTvTips;

    public HosPatientViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        initView(view);
    }

    public void initView(View view) {
        mTvName = (TextView) view.findViewById(R.id.tv_username);
        mTvDiagType = (TextView) view.findViewById(R.id.tv_dis_type);
        mTvSeeDoctor = (TextView) view.findViewById(R.id.tv_see_doctor);
        mTvDoctor = (TextView) view.findViewById(R.id.tv_doctor);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvCard = (TextView) view.findViewById(R.id.tv_card);
        mTvCaseCode = (TextView) view.findViewById(R.id.tv_casecode);
        mTvBed = (TextView) view.findViewById(R.id.tv_bed);
        mTvTips = (SlantedTextView) view.findViewById(R.id.tv_tips);
        mTvMsgNum = (AvatarImageView) view.findViewById(R.id.avatar_msgnum);

    }

    /**
     * A null entity changes nothing, so the row keeps the values from its previous bind.
     */
    public void setViewData(HosPaitentList.HosPatientEntity data) {
        if (data != null) {
            mTvName.setText(data.getName());
            mTvDiagType.setVisibility(View.GONE);


            if ("0".equals(data.getPtype())) { //在院
                mTvSeeDoctor.setText("入院日期：" + data.getVisitdate());
                mTvCaseCode.setText("住院号：" + data.getCasecode());
                mTvBed.setText("床位：" + data.getBed());

                mTvDoctor.setText("主治医生：" + data.getDoctor(2));
                mTvTips.setText("在院");
            } else if ("1".equals(data.getPtype())) {//出院
                mTvSeeDoctor.setText("入院日期：" + data.getVisitdate());
                mTvCaseCode.setText("住院号：" + data.getCasecode());
                mTvBed.setText("主治医生：" + data.getDoctor(2));
                mTvDoctor.setText("出院日期：" + data.getOutdate());
                mTvTips.setText("出院");
            } else if ("2".equals(data.getPtype())) {//门诊
                mTvSeeDoctor.setText("就诊日期：" + data.getVisitdate());
                mTvBed.setText("主治医生：" + data.getDoctor(2));
                mTvDoctor.setText("门诊号：" + data.getCasecode());
                mTvCaseCode.setText("");
                mTvTips.setText("门诊");
            } else {
                mTvSeeDoctor.setText("入院日期：" + data.getVisitdate());
                mTvCaseCode.setText("门诊/住院号：" + data.getCasecode());
                mTvBed.setText("");
                mTvDoctor.setText("");
                mTvTips.setText("");
            }

            mTvPhone.setText("手机号：" + data.getPhone());
            mTvCard.setText("身份证号：" + data.getCard());

            // The badge shows only for a positive count. For example, msgnum 3 shows a red 3,
            // while a null, empty or 0 value hides the badge.
            if (!TextUtils.isEmpty(data.getMsgnum())
                    && Integer.parseInt(data.getMsgnum()) > 0) {
                mTvMsgNum.setTextAndColor(data.getMsgnum(), Color.parseColor("red"));
                mTvMsgNum.setVisibility(View.VISIBLE);
            } else {
                mTvMsgNum.setVisibility(View.GONE);
            }
        }
    }

    /** A user row of the hospital-patient list: name, phone and card. */
    public void setViewData(User.UserEntity u) {
        mTvName.setText(u.getUsername());
        mTvPhone.setText("手机号：" + u.getMobilephone());
        mTvCard.setText("身份证号：" + u.getCard());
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
}
