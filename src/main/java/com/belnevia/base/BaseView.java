package com.belnevia.base;

public interface BaseView {
    void showLoadingView(boolean isShow);

    void showErrorMsg(String msg);
}
