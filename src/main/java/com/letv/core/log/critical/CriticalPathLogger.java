/*
 * Logs content at INFO through Logger under the tag CriticalPath_ plus the enum name, e.g.
 * CriticalPath_DownloadManager.
 */
package com.letv.core.log.critical;

import com.letv.core.log.Logger;

/**
 * 关键路径日志：以路径名为tag输出
 */
public class CriticalPathLogger {

    public static void log(CriticalPathEnum4Core path, String content) {
        // A null path throws at path.name() before anything is logged.
        Logger.log("CriticalPath_" + path.name(), content);
    }
}
