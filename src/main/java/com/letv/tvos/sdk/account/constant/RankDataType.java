/*
 * Two ranking request scopes: every entry, or one user plus friends.
 */
package com.letv.tvos.sdk.account.constant;

public enum RankDataType {
    /** 获取全部排行榜 */
    all,
    /** 获取指定用户和好友圈排行榜 */
    around
}
