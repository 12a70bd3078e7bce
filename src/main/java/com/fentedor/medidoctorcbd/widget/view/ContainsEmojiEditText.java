package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.fentedor.medidoctorcbd.utils.EmojiUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * EditText that refuses emoji: typed or pasted text containing one is dropped with a toast
 * (the server cannot store them). The length of the text is reported after every change to the
 * {@link TextInputCallBack}, for "n/200" counters.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    /**
     * Told the number of characters after each change.
     */
    public interface TextInputCallBack {
        void getLength(int length);
    }

    private TextInputCallBack textInputCallBack;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Added in front of the filters from the layout (such as maxLength), which stay.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        filters[0] = new EmojiFilter();
        System.arraycopy(old, 0, filters, 1, old.length);
        setFilters(filters);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textInputCallBack != null) {
                    textInputCallBack.getLength(s.length());
                }
            }
        });
    }

    public void setTextInputCallBack(TextInputCallBack textInputCallBack) {
        this.textInputCallBack = textInputCallBack;
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (end > start && EmojiUtils.containsEmoji(source.subSequence(start, end).toString())) {
                ToastUtil.showMessage(EmojiUtils.EXPRESSION_NO_SUPPORT);
                return "";
            }
            return null;
        }
    }
}
