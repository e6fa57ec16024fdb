/*
 * Names the core library's critical paths; each constant's name becomes part of a log tag in
 * CriticalPathLogger.
 */
package com.letv.core.log.critical;

/**
 * core库的关键路径
 */
public enum CriticalPathEnum4Core {
    DownloadManager
}
