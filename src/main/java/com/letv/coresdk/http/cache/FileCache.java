/*
 * Stores cached responses as files inside one directory, each named by the MD5 of a key. A file is
 * fresh while its last-modified time is within expireTime milliseconds. Server last-modified
 * values are kept apart in the LastModifyTimes object for the same directory, under the same MD5
 * key. Loading, touching, writing and timestamp reads lock the instance.
 */
package com.letv.coresdk.http.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.letv.app.util.IoUtil;
import com.letv.net.util.FileUtils2;
import com.letv.coresdk.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 缓存读写的工具类<br/> */
@SuppressLint("NewApi")
public class FileCache {

    /** 缓存文件存储的目录KEY值 */
    protected final String cacheDir;
    /** 距离当前最大的时间<br/> */
    protected final long expireTime;

    public FileCache(String cacheKey, long expireTime) {
        this.cacheDir = cacheKey;
        this.expireTime = expireTime;
    }

    /**
     * 从文件中查找缓存数据，注意：文件自己保证只是一个线程在缓存中操作
     */
    public synchronized String loadCache(String url, boolean isIgnoreExpiredTime) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = MD5.toMd5(url);
        // The path is the cacheDir string followed directly by the hash, with no separator added.
        File file = new File(cacheDir + key);
        if (isFileExists(file)) {
            // With isIgnoreExpiredTime set, stale content is still returned. Otherwise the file
            // must be younger than expireTime: with 60,000 ms, a file written 59 s ago is read and
            // one written 61 s ago gives null.
            if (isIgnoreExpiredTime
                    || (System.currentTimeMillis() - getFileLastModified(file) < expireTime)) {
                return FileUtils2.readFile(file);
            }
        }
        return null;
    }

    public boolean isFileExists(File file) {
        return file.exists();
    }

    /**
     * 将缓存文件的最后修改时间更新为当前时间
     */
    public synchronized boolean touchCache(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String key = MD5.toMd5(url);
            File path = new File(cacheDir);// 新建目录
            if (!path.exists()) {
                // mkdir creates only the last directory level, so the parent of cacheDir must
                // already exist.
                path.mkdir();
            }
            // Only the timestamp changes, which restarts the expiry clock. A missing file is not
            // created, and the result of setLastModified is not checked.
            File file = new File(path, key);
            // 更新操作（最后修改，最后访问时间）
            file.setLastModified(System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用于写入缓存的操作
     */
    public synchronized boolean writeCache(String content, String url) {
        boolean cacheSuccess = false;
        FileOutputStream outStream = null;
        try {
            // Empty content is refused, so an empty body is never cached.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
                return cacheSuccess;
            }
            String key = MD5.toMd5(url);
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir, key);
            if (file.exists()) {
                file.delete();
            }
            // getBytes uses the platform default charset.
            byte data[] = content.getBytes();
            outStream = new FileOutputStream(file);
            outStream.write(data);
            cacheSuccess = true;
        } catch (FileNotFoundException e) {
            cacheSuccess = false;
            e.printStackTrace();
        } catch (IOException e) {
            cacheSuccess = false;
            e.printStackTrace();
        } finally {
            // Reached on every path, including the early return, where the stream is still null.
            IoUtil.closeQuietly(outStream);
        }

        return cacheSuccess;
    }

    /**
     * 得到文件的最后修改时间<br/>
     * 感谢文件系统在当缓存不存在的情况下会返回0
     */
    public synchronized long getFileLastModified(File file) {
        return file.lastModified();
    }

    /**
     * 读取一个缓存数据<br/>
     */
    public synchronized String readCache(String url) {
        // Same as loadCache with expiry enforced.
        return loadCache(url, false);
    }

    /**
     * 保存服务器返回的最后修改时间<br/>
     */
    public void saveLastModified(String cacheUrl, String lastModified) {
        if (TextUtils.isEmpty(cacheUrl)) {
            return;
        }
        if (TextUtils.isEmpty(lastModified)) {
            return;
        }
        String key = MD5.toMd5(cacheUrl);
        // The record uses the same MD5 key as the cache file's name, which lets trimming remove it
        // when the file is deleted.
        LastModifyTimes lastModifyTimes = LastModifyTimes.getInstance(cacheDir);
        lastModifyTimes.putLastModified(key, lastModified);
    }

    /**
     * 判断缓存文件是否过期返回true，过期或者读取失败<br/>
     */
    public boolean isExpired(String cacheUrl) {
        if (TextUtils.isEmpty(cacheUrl)) {
            return true;
        }
        String key = MD5.toMd5(cacheUrl);
        File file = new File(cacheDir + key);
        // A missing file reports 0 as its time, which gives a very large age, so it counts as
        // expired.
        return System.currentTimeMillis() - getFileLastModified(file) > expireTime;
    }

    /**
     * 根据一个url的网络请求结果，分析缓存文件的最后一次修改时间。<br/>
     * 如果在sp中找不到记录，则返回null<br/>
     */
    public String getLastModified(String cacheUrl) {
        if (TextUtils.isEmpty(cacheUrl)) {
            return null;
        }
        String key = MD5.toMd5(cacheUrl);
        LastModifyTimes lastModifyTimes = LastModifyTimes.getInstance(cacheDir);
        return lastModifyTimes.getLastModified(key);
    }
}
