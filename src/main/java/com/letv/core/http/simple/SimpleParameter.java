/*
 * Parameter set that adds the aid and type given at construction to the base entries from
 * HttpBaseParameter.
 */
package com.letv.core.http.simple;

import com.letv.core.http.parameter.HttpBaseParameter;
import com.letv.coresdk.http.impl.LetvBaseParameter;

public class SimpleParameter extends HttpBaseParameter{

    private static final long serialVersionUID = -5634844965364632935L;
    
    private final int mAid;
    private final int mType;

    public SimpleParameter(int aid, int type) {
        this.mAid = aid;
        this.mType = type;
    }
    
    private static final String AID = "aid";
    private static final String TYPE = "type";

    @Override
    public LetvBaseParameter combineParams() {
        // The base method returns a new object, so aid and type are put on that result and not on
        // this instance; each call builds its own fresh map.
        LetvBaseParameter parameter = super.combineParams();
        parameter.put(AID,mAid);
        parameter.put(TYPE,mType);
        return parameter;
    }
}
