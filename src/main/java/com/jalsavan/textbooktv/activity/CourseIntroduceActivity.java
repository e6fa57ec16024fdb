/*
 * Shows a course introduction passed in as HTML under the intent extra "intro": parseIntent stores
 * the string and initViews renders it into the one text view of the layout.
 */
package com.jalsavan.textbooktv.activity;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalsavan.textbooktv.R;
import com.belnevia.base.view.ToolbarActivity;

/**
 * 课程简介：显示课程页传来的简介（HTML）
 */
@Route(path = "/app/course/introduce")
public class CourseIntroduceActivity extends ToolbarActivity {

    private String mIntro;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        mIntro = mIntent.getStringExtra("intro");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_introduce;
    }

    @Override
    protected void initViews() {
        TextView tvIntro = findViewById(R.id.tv_intro);
        // A null or empty intro is shown as an empty string instead of being handed to
        // Html.fromHtml.
        tvIntro.setText(TextUtils.isEmpty(mIntro) ? "" : Html.fromHtml(mIntro));
    }

    @Override
    protected void initData() {
    }
}
