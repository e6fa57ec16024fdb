/*
 * Abstract serializable parent shared by the model classes below.
 */
package com.letv.tvos.sdk.account.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
