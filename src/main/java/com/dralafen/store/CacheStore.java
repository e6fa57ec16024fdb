package com.dralafen.store;

import java.util.Map;

/**
 * Key-value store shaped like SharedPreferences: reads take a default for an absent key, writes
 * are staged in a chained Editor, and DualCache relies on the boolean from commit to report a
 * failed save.
 */
public interface CacheStore {

/**
 * 内容发生改变的事件回调
 */
public interface ChangeListener {
/**
 * @param prefs Cache数据
 * @param key Cache Key
 */
void onChanged(CacheStore prefs, String key);
}

/**
 * Cache 数据管理器
 */
public interface Editor {

/**
 * 清除所有Cache 数据
 */
Editor clear();

/**
 * 移除指定数据
 *
 * @param key Cache Key
 */
Editor remove(String key);

/**
 * 保存数据,支持String类型
 *
 * @param key Cache Key
 * @param value String类型Value
 */
Editor putString(String key, String value);

/**
 * 保存数据,支持int类型
 *
 * @param key Cache Key
 * @param value int类型Value
 */
Editor putInt(String key, int value);

/**
 * 保存数据，支持long类型
 *
 * @param key Cache Key
 * @param value long类型Value
 */
Editor putLong(String key, long value);

/**
 * 保存数据,支持float类型
 *
 * @param key Cache Key
 * @param value float类型Value
 */
Editor putFloat(String key, float value);

/**
 * 保存数据,支持boolean类型
 *
 * @param key Cache Key
 * @param value boolean类型Value
 */
Editor putBoolean(String key, boolean value);

/**
 * 提交数据
 */
boolean commit();
}

/**
 * 获取String类型数据
 * @param key Cache Key
 * @param def 默认数据
 * @return 返回String类型数据信息
 */
String getString(String key, String def);

/**
 * 获取Long类型数据
 * @param key Cache Key
 * @param def 默认数据
 * @return 返回Long类型数据信息
 */
long getLong(String key, long def);

/**
 * 提交数据
 */
boolean commit();

/**
 * 获取所有信息
 */
Map<String, ?> getAll();

/**
 * 获取数据管理器
 */
Editor edit();

}
