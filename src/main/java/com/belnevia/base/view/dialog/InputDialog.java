/*
 * Builds a dialog that asks for one line of text, with an optional title and message, a preset
 * text or hint, and confirm and cancel buttons. Builder setters store values. create() inflates
 * the layout, lets initView find the views and configure the input field, then applies the stored
 * values and wires the buttons. The confirm callback receives the EditText itself, so the caller
 * reads the entered text there. Pressing Done on the keyboard fires the same callback as the
 * confirm button.
 */
package com.belnevia.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.base.R;

public class InputDialog extends Dialog {
    public InputDialog(@NonNull Context context) {
        // Theme 0 leaves the theme choice to Dialog, which falls back to the context's default
        // dialog theme.
        this(context, 0);
    }

    public InputDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {


        private Context context;
        private String titleText;
        private String msg;
        private String positiveButtonText;
        private String negativeButtonText;
        private String editText;
        private String editTextHint;

        /**
         * Unlike the cancel listener, this one also receives the input field, hence the
         * PositiveListener type.
         */
        private PositiveListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        private Button positiveButton, negativeButton;
        private TextView tv_title, tv_msg;
        private EditText et_coupon;
        /**
         * Zero, the default, means no input type was set; initView then keeps the one from the
         * layout.
         */
        private int inputType;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves a string resource id through the context and stores it as the title.
         */
        public Builder setTitleText(int titleText) {
            this.titleText = (String) context.getText(titleText);
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * editText 默认hint
         */
        public Builder setEditTextHint(int editText) {
            this.editTextHint = (String) context.getText(editText);
            return this;
        }

        /**
         * editText 默认hint
         */
        public Builder setEditTextHint(String editText) {
            this.editTextHint = editText;
            return this;
        }

        /**
         * editText 默认文字
         */
        public Builder setEditText(int editText) {
            this.editText = (String) context.getText(editText);
            return this;
        }

        /**
         * editText 默认文字
         */
        public Builder setEditText(String editText) {
            this.editText = editText;
            return this;
        }

        /**
         * editText 输入类型
         */
        public Builder setInPutType(int editText) {
            this.inputType = editText;
            return this;
        }


        /**
         * Before create() only the value is stored; after create() tv_msg exists, so the message
         * view updates at once: empty text hides it, any other text shows it.
         */
        public Builder setMsg(String msg) {
            this.msg = msg;
            if (tv_msg != null) {
                if (TextUtils.isEmpty(msg)) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(msg);
                }
            }
            return this;
        }

        public Builder setPositiveButton(int textId,
                                         PositiveListener listener) {
            this.positiveButtonText = (String) context.getText(textId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, PositiveListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(textId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public InputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final InputDialog dialog = new InputDialog(context, R.style.dialogInput);
            View layout = inflater.inflate(R.layout.dialog_input, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(dialog, layout);
            if (titleText != null && !titleText.isEmpty()) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(titleText);
            }
            // The message view is made visible only for a non-empty message; an empty one leaves
            // the layout's visibility.
            if (msg != null && !msg.isEmpty()) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msg);
            }

            if (editTextHint != null && !editTextHint.isEmpty()) {
                et_coupon.setHint(editTextHint);
            }

            // A preset text puts the cursor after its last character: for "abc" the selection is
            // set to 3.
            if (editText != null && !editText.isEmpty()) {
                et_coupon.setText(editText);
                et_coupon.setSelection(editText.length());
            }

            // set the confirm button
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                // Tapping confirm passes the dialog, BUTTON_POSITIVE and the input field to the
                // listener without dismissing; closing is left to the listener.
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClickConfirm(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE, et_coupon);
                                }
                            });
                }
            }
            // set the cancel button
            if (negativeButtonText != null) {
                // The cancel button's visibility is left to the layout; only its text and click
                // handler are set.
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeButtonClickListener.onClick(
                                    dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Takes the dialog so the Done handler can pass it to the confirm listener.
         */
        private void initView(final InputDialog dialog, View layout) {
            tv_title = layout.findViewById(R.id.tv_title);
            tv_msg = layout.findViewById(R.id.tv_msg);
            positiveButton = layout.findViewById(R.id.btn_exchange);
            negativeButton = layout.findViewById(R.id.btn_cancel);
            et_coupon = layout.findViewById(R.id.et_coupon);
            et_coupon.setSingleLine();
            // A non-zero inputType replaces the field's input type after single-line mode is set.
            if (inputType != 0) {
                et_coupon.setInputType(inputType);
            }
            // The listener field is read when Done is pressed, so Done reaches a listener whenever
            // one is set, even if the confirm text is null.
            et_coupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClickConfirm(dialog,
                                    DialogInterface.BUTTON_POSITIVE, et_coupon);
                        }
                    }
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling for Done still runs after the callback.
                    return false;
                }
            });
        }
    }

    /**
     * Receives the dialog, the button type (BUTTON_POSITIVE from both confirm paths) and the input
     * field to read the text from.
     */
    public interface PositiveListener {
        void onClickConfirm(DialogInterface dialogInterface, int type, EditText editText);
    }
}
