/*
 * Extends CommonListResponse with one extra field, plus, whose type is the second parameter T1.
 */
package com.letv.core.http.simple;

public class PlusCommonListResponse<T, T1> extends CommonListResponse<T> {

    private static final long serialVersionUID = -5161492104206059896L;

    private T1 plus;

    public T1 getPlus() {
        return plus;
    }

    public void setPlus(T1 plus) {
        this.plus = plus;
    }

}
