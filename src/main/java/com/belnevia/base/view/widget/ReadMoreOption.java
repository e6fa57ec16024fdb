/*
 * Collapses long text in a TextView to a limited number of characters or lines, followed by "... "
 * and a clickable expand label. Tapping the label shows the full text, plus a collapse label when
 * one is set, and tapping that runs addReadMoreTo again to collapse. Settings are fixed at build
 * time through Builder.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 长文字只显示前几行（或前几个字），末尾加“更多”标签，点标签展开全文，展开后点“收起”标签收回
 */
public class ReadMoreOption {

    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;

    private final int textLength;
    private final int textLengthType;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColor;
    private final int lessLabelColor;
    private final boolean labelUnderLine;
    private final boolean expandAnimation;

    private ReadMoreOption(Builder builder) {
        textLength = builder.textLength;
        textLengthType = builder.textLengthType;
        moreLabel = builder.moreLabel;
        lessLabel = builder.lessLabel;
        moreLabelColor = builder.moreLabelColor;
        lessLabelColor = builder.lessLabelColor;
        labelUnderLine = builder.labelUnderLine;
        expandAnimation = builder.expandAnimation;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        // Character mode can truncate immediately, because it only needs the text length and not
        // the layout.
        if (textLengthType == TYPE_CHARACTER) {
            // Text at or under the limit is shown whole with no label.
            if (text.length() <= textLength) {
                textView.setText(text);
            } else {
                showLess(textView, text, textLength);
            }
            return;
        }
        textView.setText(text);
        // Line mode needs the laid-out line breaks, so the full text is set first and measured
        // after the next layout pass.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // Returns while the layout is still unavailable or the text fits within the
                // allowed lines, leaving the full text shown.
                if (layout == null || textView.getLineCount() <= textLength) {
                    return;
                }
                int end = layout.getLineEnd(textLength - 1) - moreLabel.length() - 4;
                // Clamped at 0 so a label longer than the visible text cannot produce a negative
                // cut.
                showLess(textView, text, Math.max(end, 0));
            }
        });
    }

    private void showLess(final TextView textView, final CharSequence text, int end) {
        // The ellipsis and a trailing space are appended after the cut and before the label.
        SpannableStringBuilder less = new SpannableStringBuilder(text.subSequence(0, end)).append("... ");
        addLabel(less, moreLabel, moreLabelColor, new Runnable() {
            @Override
            public void run() {
                showMore(textView, text);
            }
        });
        textView.setText(less);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod, which also
        // stays in place for the collapse label after expanding.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showMore(final TextView textView, final CharSequence text) {
        // The transition must begin before the text changes so that the resize between collapsed
        // and expanded text is animated.
        if (expandAnimation && textView.getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) textView.getParent());
        }
        SpannableStringBuilder more = new SpannableStringBuilder(text);
        // With no collapse label, the expanded text has no way back to the collapsed form.
        if (!TextUtils.isEmpty(lessLabel)) {
            more.append(" ");
            addLabel(more, lessLabel, lessLabelColor, new Runnable() {
                @Override
                public void run() {
                    addReadMoreTo(textView, text);
                }
            });
        }
        textView.setText(more);
    }

    /**
     * The span covers only the label just appended, so taps on the body text do nothing.
     */
    private void addLabel(SpannableStringBuilder builder, String label, final int color, final Runnable onClick) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link style so the label uses the configured colour and
                // underline setting.
                ds.setUnderlineText(labelUnderLine);
                ds.setColor(color);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        /**
         * By default the text is cut after 100 characters.
         */
        private int textLength = 100;
        private int textLengthType = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColor = Color.parseColor("#ff00ff");
        private int lessLabelColor = Color.parseColor("#ff00ff");
        private boolean labelUnderLine = false;
        private boolean expandAnimation = false;

        public Builder(Context context) {
        }

        /**
         * @param length         显示的行数或字数
         * @param textLengthType TYPE_LINE 按行，TYPE_CHARACTER 按字
         */
        public Builder textLength(int length, int textLengthType) {
            this.textLength = length;
            this.textLengthType = textLengthType;
            return this;
        }

        public Builder moreLabel(String moreLabel) {
            this.moreLabel = moreLabel;
            return this;
        }

        public Builder lessLabel(String lessLabel) {
            this.lessLabel = lessLabel;
            return this;
        }

        public Builder moreLabelColor(int moreLabelColor) {
            this.moreLabelColor = moreLabelColor;
            return this;
        }

        public Builder lessLabelColor(int lessLabelColor) {
            this.lessLabelColor = lessLabelColor;
            return this;
        }

        public Builder labelUnderLine(boolean labelUnderLine) {
            this.labelUnderLine = labelUnderLine;
            return this;
        }

        public Builder expandAnimation(boolean expandAnimation) {
            this.expandAnimation = expandAnimation;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
