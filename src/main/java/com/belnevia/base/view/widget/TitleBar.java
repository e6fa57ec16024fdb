/*
 * Builds a toolbar from the action_bar layout with a left row for navigation icons, a right row
 * for menu items, a middle area holding the title text, a divider and a progress bar. Callers add
 * icons or text items to the rows and may tag them, so the OnlyOnce methods can find an existing
 * child by tag through getViewByTag and update it instead of adding a duplicate. resetStyles and
 * setTitleStyle recolour the background, the title and each nav and menu child. setTitleStyle
 * takes those colours from a JSON string parsed into TitleBarStyle. Every constructor calls init
 * first, so the fields are set before any other method runs.
 */
package com.belnevia.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnevia.base.R;
import com.belnevia.base.utils.GsonUtil;
import com.belnevia.base.utils.ImageUtils;
import com.belnevia.base.utils.StringUtil;
import com.belnevia.base.view.ToolbarActivity;

import java.util.ArrayList;

/**
 * 完整的标题栏，控制左右按钮，中间文字，及换肤相关
 */
public class TitleBar extends FrameLayout {

    /**
     * Rows searched by getViewByTag, getNavs and getMenus look only at their direct children, not
     * deeper views.
     */
    public LinearLayout mLeftArea;
    public LinearLayout mRightArea;
    public LinearLayout mMidArea;
    public View mDivider;
    //页面加载时的进度框
    public ProgressBar mProgress;

    /**
     * Tag strings for default toolbar buttons; getViewByTag matches them with equals, so two
     * buttons given the same string count as one.
     */
    public interface Tag {
        // 默认使用的工具栏按钮tag
        String BACK = "__back__tag";
        String CLOSE = "__close__tag";
        String MENU = "__menu__tag";
        String SERVICE = "__service__tag";
        String SHARE = "__share__tag";
        String JIFEN_SHARE="__jifen__tag";
    }

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout's content is attached to this view, and setBackground later colours whatever ends
     * up as child 0. Each lookup and cast relies on these ids existing in action_bar with these
     * view types.
     */
    void init() {
        inflate(getContext(), R.layout.action_bar, this);
        mLeftArea = (LinearLayout) findViewById(R.id.left_area);
        mMidArea = (LinearLayout) findViewById(R.id.mid_area);
        mRightArea = (LinearLayout) findViewById(R.id.right_area);
        mDivider = findViewById(R.id.title_divider);
        mProgress = (ProgressBar) findViewById(R.id.progress_line);
    }

    /**
     * The divider takes the same colour as the bar so it blends in. resetStyles sets the divider
     * back to its own grey afterwards.
     */
    public void setBackground(int color) {
        if (this.getChildAt(0) != null) {
            getChildAt(0).setBackgroundColor(color);
        }
        mDivider.setBackgroundColor(color);
    }

    public void resetStyles() {
        final int blue = getResources().getColor(R.color.text_blue);
        final int white = getResources().getColor(R.color.text_color_white);
        final int textWhite = getResources().getColor(R.color.white);
        setBackground(blue);
        getTitleView().setTextColor(white);
        // Must follow setBackground, which has just painted the divider blue as well.
        mDivider.setBackgroundColor(getResources().getColor(R.color.divider_gray));
        ArrayList<View> nav = getNavs();
        for (int i = 0; i < nav.size(); i++) {
            if (nav.get(i) instanceof ImageView) {
                // mutate() gives this drawable its own state before tinting, so other views
                // sharing the same drawable resource are not tinted too. Children that are neither
                // ImageView nor TextView are left unchanged.
                DrawableCompat.setTint(((ImageView) nav.get(i)).getDrawable().mutate(), textWhite);
            } else if (nav.get(i) instanceof TextView) {
                ((TextView) nav.get(i)).setTextColor(textWhite);
            }
        }
        ArrayList<View> menu = getMenus();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i) instanceof ImageView) {
                DrawableCompat.setTint(((ImageView) menu.get(i)).getDrawable().mutate(), textWhite);
            } else if (menu.get(i) instanceof TextView) {
                ((TextView) menu.get(i)).setTextColor(textWhite);
            }
        }
    }

    //添加本地的图片或者色值做工具栏按钮图标
    public ImageView addMenu(Drawable drawable, OnClickListener listener) {
        // Inflated with a null parent, so the layout's own root params are dropped and replaced by
        // getIconParams below. A null drawable leaves the inflated view's image as it is.
        ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.draweeview_layout, null);
        if (drawable != null) {
            iv.setImageDrawable(drawable);
        }
        LinearLayout.LayoutParams lp = getIconParams();
        // Each icon is a square of height_btn_item with a margin_5 margin on every side, appended
        // after the row's existing children.
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mRightArea.addView(iv, lp);
        iv.setOnClickListener(listener);
        return iv;
    }

    //使用网络图片在工具栏上添加菜单
    public ImageView addMenuDrawable(String drawableUrl, OnClickListener listener) {
        ImageView iv = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.draweeview_layout, null);
        // The URL goes to ImageUtils.loadImage. The view is then added and wired exactly as in
        // addMenu(Drawable, ...).
        ImageUtils.loadImage(drawableUrl, iv);
        LinearLayout.LayoutParams lp = getIconParams();
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mRightArea.addView(iv, lp);
        iv.setOnClickListener(listener);
        return iv;
    }

    //只添加一次图片工具菜单，再次添加的时候就只是刷新其监听函数
    public void addImgMenuOnlyOnceOnline(String imgUrl, String tag, OnClickListener listener) {
        // The null drawable creates or reuses the tagged item with no local image, then the URL
        // fills it. addMenuOnlyOnce returns an ImageView on all three of its paths, so the cast
        // holds.
        View v = addMenuOnlyOnce(null, tag, listener);
        ImageUtils.loadImage(imgUrl, (ImageView) v);
    }

    public void addTextMenuOnlyOnceOnline(String txtName, String tag, OnClickListener listener) {
        // An empty tag returns without adding anything, because every later lookup depends on the
        // tag.
        if (StringUtil.isEmpty(tag)) return;
        View v = getViewByTag(mRightArea, tag);
        //如果为null则添加,否则就更新相关状态，如果不是textview的话，就删除重加
        if (v == null) {
            TextView tv = (TextView) addMenu(txtName, listener);
            tv.setTag(tag);
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setText(txtName);
            tv.setOnClickListener(listener);
        } else {
            // A non-text view under this tag is removed and a new TextView is appended at the end
            // of the row, so the item's position can change.
            removeMenu(tag);
            TextView tv = (TextView) addMenu(txtName, listener);
            tv.setTag(tag);
        }
    }


    /**
     * 添加一个左侧的导航按钮，并做了去重处理，每次仅保留一个新的按钮
     *
     * @param drawable 按钮显示的图标
     * @param tag      按钮的标签，用于查找按钮使用，如果为null会抛出异常
     * @param listener 该按钮设置的监听函数
     */
    public void addNavOnlyOnce(Drawable drawable, String tag, OnClickListener listener) {
        StringUtil.isEmpty(tag);

        // The cast requires any left-row child with this tag to be an ImageView. When one is
        // found, only its listener is replaced and the given drawable is not applied.
        ImageView ivNav = (ImageView) getViewByTag(mLeftArea, tag);
        if (ivNav == null) {
            ivNav = addNav(drawable, listener);
            ivNav.setTag(tag);
        } else {
            ivNav.setOnClickListener(listener);
        }
    }

    /*
    * 添加一个图标类工具菜单，并支持去重，每次只会保留一个
    * */
    public View addMenuOnlyOnce(Drawable drawable, String tag, OnClickListener listener) {
        StringUtil.isEmpty(tag);
        // There are three cases. If no child has the tag, a new ImageView is added and tagged. If
        // an ImageView has it, its image and listener are updated in place. If any other view has
        // it, that view is removed and a new tagged ImageView is appended in its place.
        View v = getViewByTag(mRightArea, tag);
        if (v == null) {
            ImageView iv = (ImageView) addMenu(drawable, listener);
            iv.setTag(tag);
            return iv;
        } else if (v instanceof ImageView) {
            ImageUtils.setImageUri((ImageView) v, drawable);
            v.setOnClickListener(listener);
            return v;
        } else {
            //不是图像菜单项的话，就先移除掉，再重新添加
            ViewGroup group = (ViewGroup) v.getParent();
            group.removeView(v);
            ImageView iv = (ImageView) addMenu(drawable, listener);
            iv.setTag(tag);
            return iv;
        }
    }

    /**
     * Returns the first direct child whose tag equals the argument, or null. For example, with
     * children tagged A, B and null and a search for B, the loop breaks at i = 1 and returns child
     * 1. A search for C runs to i = 3, equal to the count, and returns null. The tag must not be
     * null, since equals is called on it.
     */
    public View getViewByTag(ViewGroup parent, String tag) {
        int i = 0;
        for (; i < parent.getChildCount(); i++) {
            if (tag.equals(parent.getChildAt(i).getTag()))
                break;
        }
        if (i == parent.getChildCount()) return null;
        return parent.getChildAt(i);
    }

    /**
     * Only the first matching child is removed; nothing happens when no child matches.
     */
    public void removeNav(String tag) {
        View view = getViewByTag(mLeftArea, tag);
        if (view != null) {
            mLeftArea.removeView(view);
        }
    }

    public void removeMenu(String tag) {
        View view = getViewByTag(mRightArea, tag);
        if (view != null) {
            mRightArea.removeView(view);
        }
    }

    /*
    * 获取左侧的所有导航按钮，一般只有返回按钮
    * */
    public ArrayList<View> getNavs() {
        // Builds a new list of the current children, so later adds or removes on the row do not
        // change the list already returned.
        ArrayList<View> items = new ArrayList<>();
        for (int i = 0; i < mLeftArea.getChildCount(); i++) {
            items.add(mLeftArea.getChildAt(i));
        }
        return items;
    }

    /*
    * 获取有哪些按钮
    * */
    public ArrayList<View> getMenus() {
        ArrayList<View> items = new ArrayList<>();
        for (int i = 0; i < mRightArea.getChildCount(); i++) {
            items.add(mRightArea.getChildAt(i));
        }
        return items;
    }

    /*
  * 添加快捷方式显示用的按钮
  * */
    public TextView addMenu(String name, OnClickListener listener) {
        // Text item. The width is overridden to WRAP_CONTENT so longer labels fit, while the
        // height stays the icon size with the same margins. The text starts white, the same colour
        // resetStyles applies.
        TextView imageView = new TextView(getContext());
        imageView.setGravity(Gravity.CENTER);
        imageView.setText(name);
        imageView.setTextColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams lp = getIconParams();
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mRightArea.addView(imageView, lp);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public ImageView addNav(Drawable drawable, OnClickListener listener) {
        // Unlike menu icons, nav icons are created in code rather than inflated, and the drawable
        // is set even when it is null.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(drawable);
        LinearLayout.LayoutParams lp = getIconParams();
        lp.gravity = Gravity.CENTER_VERTICAL;
        mLeftArea.addView(imageView, lp);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public TextView getTitleView() {
        // Looks up R.id.title inside the middle area on every call; the cast requires that view to
        // be a TextView.
        return (TextView) mMidArea.findViewById(R.id.title);
    }

    /**
     * Dimensions are read as floats and truncated to whole pixels. A fresh params object is
     * returned on each call, so callers can change gravity or width without affecting other items.
     */
    private LinearLayout.LayoutParams getIconParams() {
        int size = (int) getContext().getResources().getDimension(R.dimen.height_btn_item);
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    /**
     * Only exactly 100 hides the bar. Values from 0 to 99, and also anything above 100, keep it
     * visible.
     */
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
        if (progress == 100) {
            mProgress.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the children rather than hiding the row, so later addNav or OnlyOnce calls start
     * from an empty row and recreate tagged items.
     */
    public void hideLeftArea() {
        mLeftArea.removeAllViews();
    }

    public void hideRightArea() {
        mRightArea.removeAllViews();
    }

    /**
     * Parses param as JSON into TitleBarStyle and applies each non-empty colour field. The bar,
     * title and buttons come from the activity, while the progress bar is this view's own. Fields
     * applied before an error stay applied.
     */
    public void setTitleStyle(ToolbarActivity activity, String param) {
        if (StringUtil.isEmpty(param)) return;
        try {
            TitleBarStyle style = GsonUtil.gson.fromJson(param, TitleBarStyle.class);
            if (style == null) return;
            if (!StringUtil.isEmpty(style.titlebarcolor)) {
                // Fields are hex colours without alpha, and the "#ff" prefix makes them opaque.
                // For example, titlebarcolor "1a2b3c" becomes #ff1a2b3c.
                String color = "#ff" + style.titlebarcolor;
                activity.getTitleBar().setBackground(Color.parseColor(color));
            }
            if (!StringUtil.isEmpty(style.titlecolor)) {
                String color = "#ff" + style.titlecolor;
                activity.getTitleView().setTextColor(Color.parseColor(color));
            }
            // One colour covers both rows, tinting icons and colouring text items.
            if (!StringUtil.isEmpty(style.titlebargobackcolor)) {
                String color = "#ff" + style.titlebargobackcolor;
                ArrayList<View> nav = activity.getTitleBar().getNavs();
                for (int i = 0; i < nav.size(); i++) {
                    if (nav.get(i) instanceof ImageView) {
                        DrawableCompat.setTint(((ImageView) nav.get(i)).getDrawable().mutate(), Color.parseColor(color));
                    } else if (nav.get(i) instanceof TextView) {
                        ((TextView) nav.get(i)).setTextColor(Color.parseColor(color));
                    }
                }
                ArrayList<View> menu = activity.getTitleBar().getMenus();
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.get(i) instanceof ImageView) {
                        DrawableCompat.setTint(((ImageView) menu.get(i)).getDrawable().mutate(), Color.parseColor(color));
                    } else if (menu.get(i) instanceof TextView) {
                        ((TextView) menu.get(i)).setTextColor(Color.parseColor(color));
                    }
                }
            }
            //使用调用方的进度条样式
            if (!StringUtil.isEmpty(style.progressbarcolor)) {
                String color = "#ff" + style.progressbarcolor;
                // The new progress drawable has two stacked colour layers: the fixed #f2f2f2 layer
                // first and the parsed colour second.
                mProgress.setProgressDrawable(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.parseColor("#f2f2f2")), new ColorDrawable(Color.parseColor(color))}));
            }
        } catch (Throwable e) {
            // Catching Throwable also covers the IllegalArgumentException that Color.parseColor
            // throws for an unparsable colour and Gson's parse errors, so no error from a bad
            // style string reaches the caller.
            e.printStackTrace();
        }

    }
}
