/*
 * Builds a dialog from a fixed layout with an optional title, a message, a confirm button and an
 * optional cancel button. Builder setters only store text, gravity and listeners. create()
 * inflates the layout, looks up the four views, applies whatever was stored and wires the button
 * clicks to the stored DialogInterface listeners. Setters accept either plain strings or resource
 * ids resolved through the builder's context.
 */
package com.belnevia.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.base.R;
import com.belnevia.base.view.widget.SpringbackTextView;

public class CommonDialog extends Dialog {
    public CommonDialog(@NonNull Context context) {
        // Theme 0 leaves the choice of theme to Dialog, which then uses the context's default
        // dialog theme.
        this(context, 0);
    }

    public CommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /**
         * Integer.MIN_VALUE marks that no gravity was given; create() then leaves the content
         * view's gravity as the layout set it.
         */
        private int contentGravity = Integer.MIN_VALUE;

        private Context context;
        private String titleText;
        private String contentText;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * Filled by initView during create() and overwritten by every further create() call.
         */
        private SpringbackTextView positiveButton,negativeButton;
        private TextView tv_title,tv_content;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves a string resource id through the builder's context and stores it as the title.
         */
        public Builder setTitleText(int titleText) {
            this.titleText = (String) context.getText(titleText);
            return this;

        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(int contentText) {
            this.contentText = (String) context.getText(contentText);
            return this;
        }

        /**
         * Also records a gravity, such as Gravity.CENTER, that create() applies to the content
         * text.
         */
        public Builder setContentText(int contentText, int gravity) {
            this.contentText = (String) context.getText(contentText);
            this.contentGravity = gravity;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentText(String contentText, int gravity) {
            this.contentText = contentText;
            this.contentGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(int textId,
                                         DialogInterface.OnClickListener listener){
            this.positiveButtonText = (String) context.getText(textId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener){
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId,
                                         DialogInterface.OnClickListener listener){
            this.negativeButtonText = (String) context.getText(textId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener){
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CommonDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.CustomDialog);
            // Inflated with no parent; the MATCH_PARENT by WRAP_CONTENT params come from the
            // addContentView call below.
            View layout = inflater.inflate(R.layout.dialog_common_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(layout);
            // The title view is made visible only for a non-null, non-empty title; otherwise it
            // keeps the visibility set in the layout.
            if (titleText != null && !titleText.isEmpty()) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(titleText);
            }
            if (contentText != null && !contentText.isEmpty()) {
                tv_content.setText(contentText);

                // Gravity is applied only with non-empty content and only when one was given:
                // setContentText("OK", Gravity.LEFT) aligns left, while setContentText("OK") keeps
                // the layout's gravity.
                if (contentGravity != Integer.MIN_VALUE) {
                    tv_content.setGravity(contentGravity);
                }
            }

            // set the confirm button
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                // The click handler only forwards the dialog and BUTTON_POSITIVE to the listener
                // and does not dismiss, so the listener must call dismiss() itself when the dialog
                // should close.
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            // set the cancel button
            if (negativeButtonText != null) {
                // The cancel button is switched to VISIBLE only when negative text was set;
                // without it the layout's own visibility stays.
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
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
         * Looks up the two buttons and two text views in the freshly inflated layout; create()
         * needs them before it can apply any stored values.
         */
        private void initView(View layout) {
            positiveButton = layout.findViewById(R.id.dialog_sure);
            negativeButton = layout.findViewById(R.id.dialog_cancle);
            tv_title = layout.findViewById(R.id.dialog_title);
            tv_content = layout.findViewById(R.id.dialog_content);
        }
    }
}
