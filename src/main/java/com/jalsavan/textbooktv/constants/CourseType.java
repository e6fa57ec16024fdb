/*
 * String course-kind names declared inside an annotation type.
 */
package com.jalsavan.textbooktv.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from compiled classes, but its constant fields stay usable
 * as ordinary compile-time strings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CourseType {
    // 课程类型
    String COURSE_TYPE_VIDEO = "video";

    String COURSE_TYPE_AUDIO = "audio";

    String COURSE_TYPE_AD = "ad";

    String COURSE_TYPE_ONLINE_TUTOR = "onlineTutor";

    String COURSE_TYPE_LIVE = "live";

    String COURSE_TYPE_VIP = "vip";

    // 央广
    String COURSE_TYPE_CIBN = "cibn";
}
