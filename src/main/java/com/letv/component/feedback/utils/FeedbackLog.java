/*
 * Appends text lines to applog.log in the directory given by Constants.getLogDir, creating the
 * directory and the file when they are missing. It deletes the whole file once it grows past
 * MAX_LOG_SIZE.
 */
package com.letv.component.feedback.utils;

import android.content.Context;

import com.letv.component.feedback.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class FeedbackLog {
    
    /**
     * 最大日志文件大小
     */
    private static final long MAX_LOG_SIZE = 1024 * 1024; // 1M max log size
    
    public static void i(Context context, String logInfo) {
        synchronized (logInfo) {
            String mlogPath = Constants.getLogDir(context);
            try {
                File logDir = new File(mlogPath);
                //判断日志保存目录是否存在，不存在需要创建
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                //生成处理后的日志文件
                File logFile = new File(mlogPath + File.separator+"applog"+".log");
                //判断日志文件是否存在，不存在需要创建
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
              //追加日志到文件
                FileOutputStream os = new FileOutputStream(logFile, true);
                // Each entry ends with CRLF and is encoded in the platform default charset. The
                // size check runs after the write, so the entry that takes the file past 1048576
                // bytes is written and then removed along with the rest of the file.
                os.write((logInfo + "\r\n").getBytes());
                os.close();
                //判断文件是否超过最大日志文件大小,超过直接删除
                if (logFile != null && logFile.length() > MAX_LOG_SIZE) {
                    logFile.delete();
                }
            } catch (Exception e) {
            }
        }
    }
}
