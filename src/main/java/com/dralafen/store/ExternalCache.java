/*
 * Key-value store kept in one binary file per store name inside a folder. Each store loads its
 * file into a map when it is created and serves reads from that map. An editor collects changes
 * and applies them on commit, then the whole map is written to a temporary file that is renamed
 * over the real one. Each getCacheStore call creates a separate store that loads the file again,
 * so two stores for the same name do not see each other's uncommitted maps.
 */
package com.dralafen.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 外部存储目录下的 Cache，每个 CacheStore 保存为目录中的一个文件
 */
public class ExternalCache {

    private File folder;

    public ExternalCache(String folderPath) {
        this.folder = new File(folderPath);
    }

    /**
     * @param name Cache 名称，即文件名
     * @param mode 外部存储上无访问模式之分，不使用
     */
    public CacheStore getCacheStore(String name, int mode) {
        // The file name is the store name plus ".cache".
        return new FileCacheStore(new File(folder, name + ".cache"));
    }

    private static class FileCacheStore implements CacheStore {

        /**
         * Sentinel compared by identity to mark keys an editor should remove.
         */
        private static final Object REMOVED = new Object();

        private File file;
        private Map<String, Object> map = new HashMap<String, Object>();

        FileCacheStore(File file) {
            this.file = file;
            load();
        }

        /**
         * File layout: an int count, then for each entry a UTF key, a one-byte type tag and the
         * value in that type's encoding.
         */
        private void load() {
            // A missing file leaves the store empty.
            if (!file.exists()) {
                return;
            }
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file));
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    String key = in.readUTF();
                    switch (in.readByte()) {
                        case 's': map.put(key, in.readUTF()); break;
                        case 'i': map.put(key, in.readInt()); break;
                        case 'l': map.put(key, in.readLong()); break;
                        case 'f': map.put(key, in.readFloat()); break;
                        case 'b': map.put(key, in.readBoolean()); break;
                        default: throw new IOException("bad type");
                    }
                }
            } catch (IOException e) {
                // Any read error, including a truncated file or an unknown type tag, discards
                // everything already loaded, so a damaged file reads as empty rather than partial.
                map.clear();
            } finally {
                close(in);
            }
        }

        private boolean write() {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Creates the folder on first write, because it may not exist yet.
                parent.mkdirs();
            }
            // Writing to a temporary file and renaming it over the target keeps a failed write
            // from damaging the existing file.
            File tmp = new File(file.getPath() + ".tmp");
            DataOutputStream out = null;
            try {
                out = new DataOutputStream(new FileOutputStream(tmp));
                out.writeInt(map.size());
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    out.writeUTF(entry.getKey());
                    if (value instanceof String) {
                        out.writeByte('s');
                        out.writeUTF((String) value);
                    } else if (value instanceof Integer) {
                        out.writeByte('i');
                        out.writeInt((Integer) value);
                    } else if (value instanceof Long) {
                        out.writeByte('l');
                        out.writeLong((Long) value);
                    } else if (value instanceof Float) {
                        out.writeByte('f');
                        out.writeFloat((Float) value);
                    } else {
                        out.writeByte('b');
                        out.writeBoolean((Boolean) value);
                    }
                }
                // Closing before the rename flushes all bytes to the temporary file; out is then
                // set to null so the finally block does not close it a second time.
                out.close();
                out = null;
                return tmp.renameTo(file);
            } catch (IOException e) {
                // Also reached when writeUTF rejects a key or string that encodes to more than
                // 65535 bytes, so commit reports false.
                return false;
            } finally {
                close(out);
            }
        }

        private static void close(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                }
            }
        }

        @Override
        public String getString(String key, String def) {
            Object value = map.get(key);
            return value instanceof String ? (String) value : def;
        }

        @Override
        public long getLong(String key, long def) {
            Object value = map.get(key);
            // Values are matched by their stored type: after putInt("n", 5), getLong("n", 0)
            // returns 0.
            return value instanceof Long ? (Long) value : def;
        }

        /**
         * 修改已由 Editor 写入文件，这里只在文件丢失时重新写出
         */
        @Override
        public boolean commit() {
            return file.exists() || write();
        }

        @Override
        public Map<String, ?> getAll() {
            // Returns a copy, so callers cannot change the store's map through it.
            return new HashMap<String, Object>(map);
        }

        @Override
        public Editor edit() {
            return new FileEditor();
        }

        private class FileEditor implements Editor {

            private Map<String, Object> changes = new HashMap<String, Object>();
            private boolean clear = false;

            private Editor put(String key, Object value) {
                // A null value is stored as the sentinel, so putString with null removes the key.
                changes.put(key, value == null ? REMOVED : value);
                return this;
            }

            @Override
            public Editor clear() {
                clear = true;
                return this;
            }

            @Override
            public Editor remove(String key) {
                return put(key, REMOVED);
            }

            @Override
            public Editor putString(String key, String value) {
                return put(key, value);
            }

            @Override
            public Editor putInt(String key, int value) {
                return put(key, value);
            }

            @Override
            public Editor putLong(String key, long value) {
                return put(key, value);
            }

            @Override
            public Editor putFloat(String key, float value) {
                return put(key, value);
            }

            @Override
            public Editor putBoolean(String key, boolean value) {
                return put(key, value);
            }

            @Override
            public boolean commit() {
                // The clear is applied before the queued changes, so puts made in the same editor
                // survive it.
                if (clear) {
                    map.clear();
                    clear = false;
                }
                for (Map.Entry<String, Object> entry : changes.entrySet()) {
                    if (entry.getValue() == REMOVED) {
                        map.remove(entry.getKey());
                    } else {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                // The changes are applied to the in-memory map even when the write below fails, so
                // reads reflect them until the store is loaded again.
                changes.clear();
                return write();
            }
        }
    }
}

