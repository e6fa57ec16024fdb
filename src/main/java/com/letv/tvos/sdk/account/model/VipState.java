/*
 * VIP status record: end times as strings, a user id and an int isvip code that the two predicates
 * read.
 */
package com.letv.tvos.sdk.account.model;

public class VipState extends BaseModel {

    private static final long serialVersionUID = 1L;

    public String endtime;
    public String seniorendtime;
    public long userid;
    public int isvip;

    /**
     * True for isvip 1 or 2; for example 0 or 3 give false.
     */
    public boolean isVip() {
        return (1 == isvip || 2 == isvip);
    }

    /**
     * True only for isvip 3, so it never overlaps isVip().
     */
    public boolean isVipTimeOut() {
        return (3 == isvip);
    }

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append("\nendtime:").append(endtime);
        res.append("\nseniorendtime:").append(seniorendtime);
        res.append("\nuserid:").append(userid);
        res.append("\nisvip").append(isvip);
        return res.toString();
    }

}
