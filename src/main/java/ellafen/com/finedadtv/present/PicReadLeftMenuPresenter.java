/*
 * Shows a fixed two-entry left menu, "全部版本" then "最近阅读". Each entry is a focusable TextView. When
 * an entry gains focus, it reports its position and whether its text is "最近阅读" to the
 * LeftFouceChangeItem. setLeftFouceChangeItem must be called before any entry can take focus.
 */
package ellafen.com.finedadtv.present;

import ellafen.com.finedadtv.R;
import ellafen.com.finedadtv.callback.LeftFouceChangeItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘本阅读 左侧目录(全部版本)
 */
public class PicReadLeftMenuPresenter extends OpenPresenter {


    /**
     * The double-brace initializer builds an anonymous ArrayList subclass with both labels. The
     * list is never changed afterwards, so getItemCount always returns 2.
     */
    private List<String> strList = new ArrayList<String>() {{
        add("全部版本");
        add("最近阅读");
    }};
    private Context mContext;
    private LeftFouceChangeItem leftFouceChangeItem;

    public PicReadLeftMenuPresenter(Context context) {
        mContext = context;
    }


    public void setLeftFouceChangeItem(LeftFouceChangeItem leftFouceChangeItem) {
        this.leftFouceChangeItem = leftFouceChangeItem;
    }

    @Override
    public int getItemCount() {
        return strList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_picread_leftitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //viewHolder.view 是 onCreateViewHolder 方法里面创建。

        final TextView title = (TextView) viewHolder.view.findViewById(R.id.btn_leftitem);
        // Focus is also enabled in touch mode, so the focus listener can fire without a D-pad.
        title.setFocusableInTouchMode(true);
        title.setFocusable(true);
        title.setText(strList.get(position));
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only focus gains are reported. The flag compares the shown text rather than
                    // the position, so with the current order position 1 reports true and position
                    // 0 reports false.
                    leftFouceChangeItem.leftFouceChangeItem(position, TextUtils.equals("最近阅读", title.getText()));
                }
            }
        });
    }
}
