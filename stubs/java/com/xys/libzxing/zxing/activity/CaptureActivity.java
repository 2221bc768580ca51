/*
 * Stand-in for libzxing's CaptureActivity (com.xys.libzxing, not served by any registry). The real screen scans a
 * QR/bar code with the device camera, which can't run here. This plain stand-in does NOT scan: it shows a text field,
 * and the text typed into it (or given in the starting intent's "result" extra, which pre-fills the field) is
 * returned like a scan, as RESULT_OK with the extra "result" that the callers read. Back returns RESULT_CANCELED.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("输入扫描内容");
        input.setText(getIntent().getStringExtra("result"));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", input.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}
