package com.belnevia.base;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
