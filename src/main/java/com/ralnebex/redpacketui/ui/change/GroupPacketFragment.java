/*
 * Builds the group red-packet send screen, where the user enters an amount and a packet count,
 * picks a random, average or single-member packet, and submits it for payment. GroupMoneyWatcher
 * and GroupCountWatcher check each edit against minAmount, maxAmount and the stored maximum count,
 * and call back into this fragment's highlight, popup and button helpers.
 * TypeSwitchAnimatorListener rewrites the amount after isRandom flips. isRandom, isExclusive,
 * packetCount and the edit views are the state these classes share. On submit, onClick re-reads
 * the inputs, validates them, fills redPacket and hands it to PayInfoPresenter.
 */
package com.ralnebex.redpacketui.ui.change;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetStatusUtil;
import com.ralnebex.redpacketui.ui.activity.RPGroupMemberActivity;
import com.ralnebex.redpacketui.utils.FastClickUtils;
import com.ralnebex.redpacketui.utils.RPGroupMemberUtil;

import java.util.ArrayList;

public class GroupPacketFragment extends SendPacketFragment {

    /**
     * Fields left package-private (randomIcon, changeTypeView, typeInfoView, totalMoneyView, the
     * two edits, moneyView, packetCount, isRandom) are read or written directly by the watcher and
     * animator classes in this package.
     */
    ImageView randomIcon;
    private View moneyAmountLayout;
    private Button putMoneyButton;
    TextView changeTypeView;
    TextView typeInfoView;
    TextView totalMoneyView;
    private TextView moneyCountLabel;
    private TextView countUnitView;
    private TextView moneyUnitView;
    EditText moneyAmountEdit;//金额
    EditText moneyCountEdit;//数量
    TextView moneyView;
    private EditText greetingsEdit;
    private TextView receiveNameView;
    private TextView groupCountView;
    /**
     * Member picked on the last return from RPGroupMemberActivity; its userId becomes the
     * recipient of an exclusive packet, and selectedMembers is sent back to that activity on its
     * next launch.
     */
    private RPUserBean selectedMember;
    private ArrayList<RPUserBean> selectedMembers;

    private View popLayout;
    private TextView popupMsgView;

    /**
     * Trimmed amount text captured on submit; validateInput reads it, so it must be assigned
     * first.
     */
    private String moneyText;
    /**
     * GroupCountWatcher rewrites this on every parseable count edit, and onClick parses it again
     * on submit.
     */
    int packetCount = 1;
    /**
     * 是否是随机红包
     */
    boolean isRandom = true;
    /**
     * True once a single member, not the all-persons entry, is chosen; while set, the count is
     * locked to 1 and the type toggle is hidden.
     */
    private boolean isExclusive = false;
    /**
     * Amount and count typed in shared mode, saved before the member picker opens and restored by
     * requestStatistics when all persons is chosen again.
     */
    private String savedMoney = "";
    private String savedCount = "";

    /**
     * The RedPacketInfo is stored under "money_info" and read back in onCreate, so redPacket is
     * only set when the fragment is built through this factory.
     */
    public static GroupPacketFragment newInstance(RedPacketInfo redPacketInfo) {

        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);

        GroupPacketFragment fragment = new GroupPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        // Relies on getView(), so it only works after the fragment's view has been created.
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        popLayout = view.findViewById(R.id.pop_layout);
        popupMsgView = (TextView) view.findViewById(R.id.tv_popup_msg);
        randomIcon = (ImageView) view.findViewById(R.id.iv_random_icon);

        /**
         * 显示群成员人数
         */
        groupCountView = (TextView) view.findViewById(R.id.tv_group_count);
        // An unknown member count (zero or negative) hides the label; otherwise the count is
        // filled into the format string.
        if (redPacket.groupMemberCount <= 0) {
            groupCountView.setVisibility(View.GONE);

        } else {
            String count = String.format(getResources().getString(R.string.group_member_count), redPacket.groupMemberCount);
            groupCountView.setText(count);
        }

        /**
         * 设置了选择群成员监听时显示选择入口
         */
        if (RPGroupMemberUtil.getInstance() != null && RPGroupMemberUtil.getInstance().getGroupMemberListener() != null) {
            view.findViewById(R.id.layout_members).setVisibility(View.VISIBLE);
        }

        //发送红包
        moneyAmountLayout = view.findViewById(R.id.money_amount_layout);
        putMoneyButton = (Button) view.findViewById(R.id.btn_group_put_money);
        putMoneyButton.setOnClickListener(this);
        changeTypeView = (TextView) view.findViewById(R.id.tv_change_type);
        changeTypeView.setOnClickListener(this);
        typeInfoView = (TextView) view.findViewById(R.id.tv_type_info);

        //点击切换祝福语
        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        //按钮默认为无效状态
        setPutButtonEnabled(false);

        moneyCountLabel = (TextView) view.findViewById(R.id.tv_money_count);
        countUnitView = (TextView) view.findViewById(R.id.tv_count_unit);

        totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
        moneyUnitView = (TextView) view.findViewById(R.id.tv_money_unit);

        moneyAmountEdit = (EditText) view.findViewById(R.id.et_money_amount);
        moneyCountEdit = (EditText) view.findViewById(R.id.et_money_count);

        moneyView = (TextView) view.findViewById(R.id.tv_money);
        greetingsEdit = (EditText) view.findViewById(R.id.et_greetings);
        // The first preset greeting serves as the hint, and on submit it becomes the greeting when
        // the field is left empty.
        greetingsEdit.setHint(greetings[0]);

        /**
         * 专属红包的接收人
         */
        receiveNameView = (TextView) view.findViewById(R.id.tv_receive_name);
        view.findViewById(R.id.layout_members).setOnClickListener(this);

        initPopup();

        //监听
        moneyAmountEdit.addTextChangedListener(new GroupMoneyWatcher(this));
        moneyCountEdit.addTextChangedListener(new GroupCountWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    /**
     * Restores the count before the amount, so the amount watcher, which runs last, checks the
     * restored amount against the restored count. It then replaces the exclusive icon and sets the
     * labels for the current isRandom mode, the same labels TypeSwitchAnimatorListener applies.
     */
    public void requestStatistics() {
        moneyCountEdit.setText(savedCount);
        moneyAmountEdit.setText(savedMoney);
        randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        if (isRandom) {
            //生成随机红包
            totalMoneyView.setText(activity.getString(R.string.group_money_total));
            randomIcon.setVisibility(View.VISIBLE);
            typeInfoView.setText(activity.getString(R.string.group_rule_tips_random));
            changeTypeView.setText(activity.getString(R.string.group_change_normal));
        } else {
            //生成普通红包
            totalMoneyView.setText(activity.getString(R.string.group_money_every));
            randomIcon.setVisibility(View.GONE);
            typeInfoView.setText(activity.getString(R.string.group_rule_tips_normal));
            changeTypeView.setText(activity.getString(R.string.group_change_random));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_group_put_money) {
            // Taps that FastClickUtils reports as too fast are ignored.
            if (FastClickUtils.isFastClick()) {
                return;
            }

            //收起手机键盘
            hideKeyboard();

            //获取钱款总数和红包个数
            moneyText = moneyAmountEdit.getText().toString().trim();
            packetCount = Integer.valueOf(moneyCountEdit.getText().toString());

            //输入校验
            String greetings = greetingsEdit.getText().toString().trim();
            // validateInput returns true when it has shown an error popup, so submission stops
            // here.
            if (validateInput()) {
                return;
            }

            // 若无祝福语, 则使用默认祝福语
            if (TextUtils.isEmpty(greetings)) {
                greetings = greetingsEdit.getHint().toString();
            }
            redPacket.redPacketGreeting = greetings;

            double amount;
            String type;
            // The amount sent is always the total: exclusive and random packets take the typed
            // amount as is, while an average packet multiplies the per-packet amount by the count,
            // e.g. 2.00 per packet x 5 packets = 10.00.
            if (isExclusive) {
                //专属红包
                amount = Double.valueOf(moneyText);
                type = "member";
                // selectedMember is non-null here because onActivityResult sets it in the same
                // step that sets isExclusive.
                redPacket.toUserId = selectedMember.userId;
            } else if (isRandom) {
                //随机红包
                amount = Double.valueOf(moneyText);
                type = "rand";
            } else {
                //普通红包
                amount = Double.valueOf(moneyText) * packetCount;
                type = "avg";
            }

            redPacket.redPacketAmount = formatAmount(amount);
            redPacket.groupMoneyType = type;
            redPacket.totalCount = packetCount;
            new PayInfoPresenter(activity, this).getPayInfo(redPacket);
            // the loading view is only shown when the network is reachable at this moment.
            if (NetStatusUtil.isNetworkAvailable(activity)) {
                showLoading();
            }
        }
        if (view.getId() == R.id.btn_layout) {
            String greetings;
            // Cycles through the preset greetings. The index advances after each tap and wraps to
            // 0 at the end, so three greetings show 0, 1, 2, 0.
            if (greetingIndex < GroupPacketFragment.this.greetings.length) {
                greetings = GroupPacketFragment.this.greetings[greetingIndex];
                greetingIndex++;
            } else {
                greetingIndex = 0;
                greetings = GroupPacketFragment.this.greetings[greetingIndex];
                greetingIndex++;
            }
            greetingsEdit.setText(greetings);
        }
        if (view.getId() == R.id.tv_change_type) {
            // The flag flips before the animation, so the listener and any watcher run in the new
            // mode. The amount layout slides in from its own width to 0 over 300 ms, and the
            // listener converts the amount when the slide ends.
            isRandom = !isRandom;
            ObjectAnimator animator = ObjectAnimator.ofFloat(moneyAmountLayout, "translationX", new float[]{moneyAmountLayout.getWidth(), 0});
            animator.setDuration(300);
            animator.start();
            animator.addListener(new TypeSwitchAnimatorListener(this));
        }
        if (view.getId() == R.id.layout_members) {
            // Inputs are saved only while not exclusive, so the stored values are the shared-mode
            // ones and never the locked count of 1.
            if (!isExclusive) {
                //保存输入
                savedMoney = moneyAmountEdit.getText().toString();
                savedCount = moneyCountEdit.getText().toString();
            }
            Intent intent = new Intent(activity, RPGroupMemberActivity.class);
            intent.putExtra("group_id", redPacket.toGroupId);
            intent.putParcelableArrayListExtra("group_members", selectedMembers);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacket = getArguments().getParcelable("money_info");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 that carries data changes state; a cancelled
        // picker keeps the current mode.
        if (null != data && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedMember = data.getParcelableExtra("group_member");
            selectedMembers = data.getParcelableArrayListExtra("group_members");
            receiveNameView.setText(selectedMember.userNickname);
            // Choosing the entry whose nickname equals the all-persons string returns to shared
            // mode; any other member makes the packet exclusive.
            if (TextUtils.equals(selectedMember.userNickname, activity.getString(R.string.tv_all_person))) {
                isExclusive = false;
                moneyCountEdit.setEnabled(true);
                changeTypeView.setVisibility(View.VISIBLE);
                if (redPacket.groupMemberCount <= 0) {
                    groupCountView.setVisibility(View.GONE);
                } else {
                    groupCountView.setText(String.format(getResources().getString(R.string.group_member_count), redPacket.groupMemberCount));
                }
                //显示默认
                requestStatistics();
            } else {
                // In exclusive mode the count is fixed at 1 and disabled, the amount is cleared,
                // submission stays off until a valid amount is typed, and the type toggle is
                // hidden so isRandom cannot change.
                isExclusive = true;
                moneyCountEdit.setEnabled(false);
                moneyCountEdit.setText("1");
                moneyAmountEdit.setText("");
                totalMoneyView.setText("");
                setPutButtonEnabled(false);
                randomIcon.setVisibility(View.VISIBLE);
                randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
                changeTypeView.setVisibility(View.GONE);
                totalMoneyView.setText(activity.getString(R.string.group_money_total));
                // With no known member count, the hint uses a text without a number.
                if (redPacket.groupMemberCount <= 0) {
                    groupCountView.setVisibility(View.VISIBLE);
                    groupCountView.setText(R.string.group_choose_few_person2);
                } else {
                    groupCountView.setText(String.format(getResources().getString(R.string.group_choose_few_person), redPacket.groupMemberCount));
                }
                typeInfoView.setText(activity.getString(R.string.msg_choose_few_person_red_packet));
            }
        }
    }

    /**
     * 设置红包按钮有效状态
     */
    void setPutButtonEnabled(boolean enabled) {
        // Only the background drawable and clickability change; the view's enabled flag is left
        // alone.
        if (enabled) {
            putMoneyButton.setBackgroundResource(R.drawable.rp_btn_selector);
        } else {
            putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        }
        putMoneyButton.setClickable(enabled);
    }

    /**
     * 显示弹出框
     */
    final void showPopupMessage(String str) {
        // The popup stays up until hidePopup2 runs, which the watchers call once the count checks
        // pass.
        popLayout.setVisibility(View.VISIBLE);
        popupMsgView.setText(str);
    }

    /**
     * 金额输入框高亮显示
     */
    final void highlightMoneyError() {
        // Disables submission and turns the amount, its label and its unit red; applyTextColors
        // undoes the colors on the next edit.
        setPutButtonEnabled(false);
        moneyAmountEdit.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
        totalMoneyView.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
        moneyUnitView.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
    }

    /**
     * 数量输入框高亮显示
     */
    final void highlightCountError() {
        // Disables submission and turns the count, its label and its unit red.
        setPutButtonEnabled(false);
        moneyCountEdit.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
        moneyCountLabel.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
        countUnitView.setTextColor(ContextCompat.getColor(activity, R.color.money_red_light));
    }

    /**
     * 恢复输入框默认文字颜色
     */
    void applyTextColors(Context context) {
        // Both watchers call this in beforeTextChanged, so each edit starts from neutral colors
        // and only the checks that fail highlight again.
        int color = ContextCompat.getColor(context, R.color.text_black);
        moneyAmountEdit.setTextColor(color);
        moneyCountEdit.setTextColor(color);
        totalMoneyView.setTextColor(color);
        moneyUnitView.setTextColor(color);
        moneyCountLabel.setTextColor(color);
        countUnitView.setTextColor(color);
    }

    /**
     * 隐藏弹框
     */
    final void hidePopup2() {
        popLayout.setVisibility(View.GONE);
    }

    /**
     * 输入校验
     */
    private boolean validateInput() {
        // Returns true when input is invalid and a popup was shown. Checks run in order: empty,
        // not positive, then amount / count above maxAmount, e.g. 300 over 2 packets is 150 per
        // packet.
        if (TextUtils.isEmpty(moneyText)) {
            showPopupMessage(activity.getString(R.string.input_money_amount));
        } else if (Double.valueOf(moneyText) <= 0) {
            showPopupMessage(activity.getString(R.string.input_money_zero));
        } else if (Double.valueOf(moneyText) / packetCount > maxAmount) {
            showPopupMessage(String.format(activity.getResources().getString(R.string.input_money_limited), formatAmount(maxAmount)));
        } else {
            return false;
        }
        return true;
    }
}
