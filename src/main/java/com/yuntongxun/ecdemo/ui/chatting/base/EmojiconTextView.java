/*
 * A TextView subclass that adds no behaviour. Its three constructors pass their arguments straight
 * to TextView, so it can be created in code or inflated from layout XML.
 */
package com.yuntongxun.ecdemo.ui.chatting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示消息文本的 TextView (表情由表情键盘一并加入)
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
