package com.letv.tvos.intermodal.base;

import android.support.v4.app.Fragment;

/**
 * SDK页面中Fragment的基类
 */
public class BaseFragment extends Fragment {
}
