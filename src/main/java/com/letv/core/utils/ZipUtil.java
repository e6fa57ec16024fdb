/*
 * Extracts every entry of a zip archive into a directory that is emptied first, copying each entry
 * through a 1 KB buffer. Entries whose resolved paths would fall outside the target directory are
 * skipped. Any exception stops extraction, and the method returns false.
 */
package com.letv.core.utils;

import com.letv.app.util.IoUtil;
import com.letv.core.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
    
    private static final String TAG = "ZipUtil";
    
    /**
     * 将srcFilePath文件解压到dstDirPath目录
     * 
     * @param srcFilePath
     *            待解压的文件路径(不能为空)
     * @param dstDirPath
     *            解压到的文件目录 (不能为空)
     * @return boolean 解压成功或失败
     */
    @SuppressWarnings("unchecked")
    public static boolean decompress(String srcFilePath, String dstDirPath) {
        Logger.debug(TAG, "decompress: srcPath = " + srcFilePath + ", dstPath = " + dstDirPath);

        if (srcFilePath == null || dstDirPath == null) {
            return false;
        }
    
        boolean result = true;
        ZipFile zipFile = null;
        InputStream zipIn = null;
        OutputStream entryOut = null;
        try {
            File srcFile = new File(srcFilePath);
            File dstDir = new File(dstDirPath);
            // The target is wiped first, so afterwards it holds only this archive's entries; a
            // failure partway leaves the entries already written.
            FileUtils.deleteFile(dstDir); // 删除dstDir
            dstDir.mkdirs();
            byte[] byteBuffer = new byte[1024];
            int length = 0;
            zipFile = new ZipFile(srcFile);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile.entries();
            ZipEntry zipEntry = null;
    
            while (entries.hasMoreElements()) { // 一条条遍历
                zipEntry = entries.nextElement();
                String entryFilePath = dstDirPath + File.separator + zipEntry.getName();
                Logger.debug(TAG, "entryFilePath = " + entryFilePath);

                // 跳过解压到目标目录之外的条目
                if (!new File(entryFilePath).getCanonicalPath().startsWith(dstDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
    
                // Creates the entry's parent directories, replacing a plain file that sits where a
                // directory is needed. For entry "a/b/" the parent path is dst/a/b, so directory
                // entries are created here.
                int parentSeparatorIndex = entryFilePath.lastIndexOf(File.separator);
                if (parentSeparatorIndex != -1) {
                    String parentPath = entryFilePath.substring(0, parentSeparatorIndex);
                    if (parentPath.length() > 0) {
                        File parentFile = new File(parentPath);
                        if (parentFile.exists()) {
                            if (!parentFile.isDirectory()) {
                                FileUtils.deleteFile(parentFile); // 删除文件，非目录
                                parentFile.mkdirs();
                            }
                        } else {
                            parentFile.mkdirs();
                        }
                    }
                }
    
                File diskFile = new File(entryFilePath); // 路径(目录，文件)
                // Directory entries end with the separator and were already created as a parent
                // just above.
                if (entryFilePath.endsWith(File.separator)) { // 目录无需写入
                    continue;
                }
                if (diskFile.exists()) {
                    diskFile.delete();
                }
                entryOut = new BufferedOutputStream(new FileOutputStream(diskFile)); // 输出文件一次性写入Buffer
                zipIn = new BufferedInputStream(zipFile.getInputStream(zipEntry)); // 输入到内存缓存
                while ((length = zipIn.read(byteBuffer)) != -1) {
                    entryOut.write(byteBuffer, 0, length);
                }
                entryOut.flush();
                // Closing after each entry avoids holding one open stream pair per entry; the
                // finally block covers an entry interrupted mid-copy.
                IoUtil.closeQuietly(zipIn);
                IoUtil.closeQuietly(entryOut);
            }
        } catch (Exception e) {
            Logger.error(TAG, "decompress failed: " + e);
            e.printStackTrace();
            result = false;
        } finally {
            IoUtil.closeQuietly(zipIn);
            IoUtil.closeQuietly(entryOut);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
