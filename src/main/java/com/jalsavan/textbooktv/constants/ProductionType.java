package com.jalsavan.textbooktv.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values follow the numbering in the comment below. Only 4, 7 and 10 have names here.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProductionType {
    // (1: app vip 2: GT vip 3: 高途vip 4:外教 5:会员 6:名师 7:公开课vip 8:公开课系列 9:公开课单课 10: 公开课超级vip)
    int OUT_CLASS_VIP = 4;
    // 公开课vip
    int OPEN_CLASS_VIP = 7;

    //  公开课超级会员
    int SUPER_VIP = 10;
}
