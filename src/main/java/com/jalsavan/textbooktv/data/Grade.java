/*
 * Holds a gradeId and gradeName string pair with no behaviour.
 */
package com.jalsavan.textbooktv.data;

public class Grade {
    public String gradeId;
    public String gradeName;
}
