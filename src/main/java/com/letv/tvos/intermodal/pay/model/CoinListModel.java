/*
 * Plain holder for a list of coin items; the list stays null until setList is called.
 */
package com.letv.tvos.intermodal.pay.model;

import java.util.List;

public class CoinListModel {

    private List<CoinItemModel> list;

    public List<CoinItemModel> getList() {
        return list;
    }

    public void setList(List<CoinItemModel> list) {
        this.list = list;
    }
}
