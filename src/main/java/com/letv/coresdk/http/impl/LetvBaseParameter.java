package com.letv.coresdk.http.impl;

import java.util.HashMap;

public abstract class LetvBaseParameter extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

}
