/*
 * Result codes for a time request; TimeFetcher stores a new sync only on TIME_ERROR_OK.
 */
package com.letv.core.timer;

public enum TimeErrorCode {
    TIME_ERROR_OK,
    TIME_ERROR_FETCH_ERROR
}
