/*
 * Screen for adding one drug entry. The user types or picks a drug name, usage and frequency and
 * fills two more fields. On save the entry is posted as a JSON object on the default EventBus and
 * the screen closes. Picking a drug opens a list screen for a result, whose JSON is kept so that
 * its gg, bz and cd values go into the saved entry. Usage and frequency come back from a
 * dictionary screen as plain text.
 */
package com.fenlatro.patient.ui.health;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.patient.R;
import com.fenlatro.patient.helper.JsonUtil;
import com.fenlatro.patient.helper.UIHelper;
import com.fenlatro.patient.model.SendMessageEvent;
import com.fenlatro.patient.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SelectDrugActivity extends BaseActivity {

    @InjectView(R.id.edt_drugname)
    EditText mEdtName;
    @InjectView(R.id.edt_yf)
    EditText mEdtYF;
    @InjectView(R.id.edt_pc)
    EditText mEdtPC;
    @InjectView(R.id.edt_yl)
    EditText mEdtYL;
    @InjectView(R.id.edt_duration)
    EditText mEdtDuration;

    /**
     * Set only by a drug-list result; while it is null, gg, bz and cd are saved as empty strings.
     */
    private JsonObject selectedDrug;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_add_drug_item);
    }

    @Override
    protected void initView() {
        setActionBar("添加药品");
    }

    @OnClick(R.id.btn_save)
    protected void onSaveClick() {
        // Only the name is required; any other field left blank is saved as an empty string.
        if (TextUtils.isEmpty(mEdtName.getText())) {
            UIHelper.showToast("请输入药品名");
            return;
        }
        String name = mEdtName.getText().toString();
        String yf = mEdtYF.getText().toString();
        String pc = mEdtPC.getText().toString();
        String yl = mEdtYL.getText().toString();
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("yf", yf);
        json.addProperty("yl", yl);
        json.addProperty("pc", pc);
        json.addProperty("duration", mEdtDuration.getText().toString());
        if (selectedDrug != null) {
            json.addProperty("gg", JsonUtil.getString(selectedDrug, "gg"));
            json.addProperty("bz", JsonUtil.getString(selectedDrug, "bz"));
            json.addProperty("cd", JsonUtil.getString(selectedDrug, "cd"));
        } else {
            json.addProperty("gg", "");
            json.addProperty("bz", "");
            json.addProperty("cd", "");
        }
        // 返回并发送
        EventBus.getDefault().post(new SendMessageEvent<>(json, 262));
        finish();
    }

    @OnClick(R.id.tv_drug_arrow)
    protected void onSelectDrug() {
        // Request code 1 is matched in onActivityResult to read the chosen drug.
        UIHelper.showAtyForResult(this, DrugDictListActivity.class, 1);
    }

    @OnClick(R.id.tv_yf_arrow)
    protected void OnSelectYF() {
        SelectDictItemActivity.startAty(this, 2, "选择药品用法", 2);
    }

    @OnClick(R.id.tv_pc_arrow)
    protected void OnSelectPC() {
        SelectDictItemActivity.startAty(this, 1, "选择用药频次", 3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Each result reads its payload from the "data" extra: code
        // 1 parses it as JSON and shows its zm value as the name, while codes 2 and 3 put the text
        // into mEdtYF and mEdtPC.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String jsonStr = data.getStringExtra("data");
                selectedDrug = new Gson().fromJson(jsonStr, JsonObject.class);
                mEdtName.setText(JsonUtil.getString(selectedDrug, "zm"));
            } else if (requestCode == 2) {
                String text = data.getStringExtra("data");
                mEdtYF.setText(text);
            } else if (requestCode == 3) {
                String text = data.getStringExtra("data");
                mEdtPC.setText(text);
            }

        }
    }
}
