/*
 * Parameter set whose common parameters are the fixed pair expect=5 and format=1, added to itself.
 */
package com.letv.core.http.parameter;

import com.letv.coresdk.http.impl.LetvBaseParameter;

public class G3DownloadParameter extends LetvBaseParameter {

    private static final long serialVersionUID = 4705684649353737402L;

    public G3DownloadParameter() {
    }

    private final static String EXPECT = "expect";
    private final static String FORMAT = "format";

    @Override
    public LetvBaseParameter combineCommonParams() {
        // Returns this same instance, not a copy, after the two values are put.
        put(EXPECT, 5);
        put(FORMAT, 1);
        return this;
    }
}
