/*
 * Serializable base for statistics models, with a fixed serialVersionUID.
 */
package com.letv.tvos.statistics.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
