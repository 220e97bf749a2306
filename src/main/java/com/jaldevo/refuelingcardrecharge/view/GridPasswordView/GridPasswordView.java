/*
 * A 1×1, cursorless EditText holds the real text, and six equal-width TextViews mirror it one
 * character per box, as a dot or as the character. Every change to that text, typed or set in
 * code, runs afterTextChanged. That method redraws the boxes, tells the listener, and adds a
 * finish call when all six are filled. Clicking the view focuses the hidden field and asks for the
 * keyboard.
 */
package com.jaldevo.refuelingcardrecharge.view.GridPasswordView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.R;

/**
 * 6 格密码输入框：隐藏的 EditText 接收输入，6 个格子显示
 */
public class GridPasswordView extends LinearLayout implements PasswordView {
    /**
     * Sets both the input's length limit and the number of boxes, so the text can never outgrow
     * the boxes it is drawn into.
     */
    private static final int LENGTH = 6;
    private final EditText inputView;
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;
    /**
     * False shows a dot for each typed character; it starts false, and only setPasswordVisibility
     * changes it.
     */
    private boolean passwordVisible;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        // Kept as a real 1×1 child so it can take focus and input while staying nearly invisible.
        addView(inputView, new LayoutParams(1, 1));
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(20);
            cells[i].setBackgroundResource(R.drawable.frame_gpv_cell);
            // Zero width with weight 1 splits the row equally among the six boxes.
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setPasswordType(PasswordType.NUMBER);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    // Fires on any change that leaves exactly six characters, such as
                    // setPassword("123456") or retyping the last digit, not only on the sixth
                    // keystroke.
                    if (s.length() == LENGTH) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus must move to the hidden field first, because showSoftInput targets that
                // view.
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, 0);
            }
        });
    }

    private void showCells() {
        String psw = getPassWord();
        for (int i = 0; i < LENGTH; i++) {
            // With "12" hidden, the boxes read ●, ● and four empty; when visible they read 1, 2
            // and four empty.
            cells[i].setText(i < psw.length() ? (passwordVisible ? String.valueOf(psw.charAt(i)) : "●") : "");
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    @Override
    public void setPassword(String password) {
        // Goes through the text watcher, so the boxes redraw and the listener is told just as if
        // the text had been typed.
        inputView.setText(password);
    }

    @Override
    public void clearPassword() {
        inputView.setText("");
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        showCells();
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        int type;
        switch (passwordType) {
            case TEXT:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            // NUMBER is not listed above, so it lands here along with any other unmatched type and
            // gives a numeric password keyboard.
            default:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        inputView.setInputType(type);
    }
}
