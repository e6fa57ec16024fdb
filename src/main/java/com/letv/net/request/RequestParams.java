/*
 * Abstract string-to-object map that subclasses extend to hold request parameters.
 */
package com.letv.net.request;

import java.util.HashMap;

public abstract class RequestParams extends HashMap<String, Object> {

}
