/*
 * Maps a video's resolution and bitrate strings to a definition type. Two lists are parsed lazily
 * from LongStore values, with built-in JSON used when a value is empty or fails to parse. The
 * first list holds rules linking a resolution and a bitrate range to a code, and the second holds
 * types that give each code a name. getDefinition looks for an exact rule first and then the
 * closest one, and turns the rule's code into a type through getDefinitionByCode. The lists are
 * static caches shared by all callers, and reset rebuilds them only while either one still came
 * from the defaults.
 */
package cn.braletor.paysdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.paysdk.player.bean.DefinitionRuleItem;
import cn.braletor.paysdk.player.bean.DefinitionType;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class DefinitionUtil {

    /**
     * Null until the first lookup; loadRuleList and loadTypeList fill these once, and later calls
     * reuse them.
     */
    private static List<DefinitionRuleItem> ruleList = null;
    private static List<DefinitionType> typeList = null;

    /**
     * True only when the matching list was read from LongStore and parsed; reset uses these flags
     * to decide whether to reload.
     */
    private static boolean ruleLoaded = false;
    private static boolean typeLoaded = false;

    public static DefinitionType getDefinition(String resolution, String bitrate) {
        loadRuleList();
        if (TextUtils.isEmpty(resolution) || TextUtils.isEmpty(bitrate)) {
            return null;
        } else {
            resolution = resolution.replaceAll(" ", "");
            bitrate = bitrate.replaceAll(" ", "");
        }
        if (!TextUtils.isDigitsOnly(bitrate)) {
            Log.e("DefinitionUtil", "bitrate = " + bitrate + " is invalid , must be only digits !!!");
            return null;
        }
        // A digit string too large for a long makes Long.valueOf throw NumberFormatException,
        // which is not caught here.
        long longBitrate = Long.valueOf(bitrate);
        DefinitionType result = null;
        // Rules are checked in list order and both range bounds are inclusive; with the built-in
        // rules, "720P" at "500" falls in 480–960 and yields code 11.
        for (DefinitionRuleItem item : ruleList) {
            if (item.getP().equalsIgnoreCase(resolution)) {
                if (longBitrate >= item.getBl() && longBitrate <= item.getBu()) {
                    result = getDefinitionByCode(item.getDm());
                    break;
                }
            }
        }

        // With no exact match, every P or p is stripped to get a number, so "720P" gives 720; a
        // value such as "4K" fails to parse, the exception is caught and null is returned.
        if (result == null) {
            String pString = new String(resolution).replaceAll("P", "").replaceAll("p", "");
            try {
                int pInt = Integer.valueOf(pString);
                result = getClosestRule(pInt, longBitrate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Among rules whose getpInt equals the resolution, picks the code of the rule whose lower or
     * upper bound is nearest the bitrate, and ties keep the earlier rule. With the built-in rules,
     * 720 at bitrate 300 compares distances 180, 60, 180 and 660, so the first 720P rule wins with
     * code 11.
     */
    private static DefinitionType getClosestRule(int resolution, long bitrate) {
        int usedPInt = resolution;
        long popBitrate = bitrate;

        List<DefinitionRuleItem> list = new ArrayList<DefinitionRuleItem>();
        for (DefinitionRuleItem item : ruleList) {
            if (item.getpInt() == usedPInt) {
                list.add(item);
            }
        }
        if (!list.isEmpty()) {
            // 根据码率找到匹配的清晰度
            Log.i("DefinitionUtil", "getClosestData has same resolution data.");
            long temp = Integer.MAX_VALUE;
            int usedDimension = -1;
            for (DefinitionRuleItem item : list) {
                long ll = Math.abs(item.getBl() - popBitrate);
                if (ll < temp) {
                    usedDimension = item.getDm();
                    temp = ll;
                }
                long ul = Math.abs(item.getBu() - popBitrate);
                if (ul < temp) {
                    usedDimension = item.getDm();
                    temp = ul;
                }
            }
            return getDefinitionByCode(usedDimension);
        } else {
            // 找到最接近的清晰度
            int delta = Integer.MAX_VALUE;
            int newPInt = usedPInt;
            // When no rule has this resolution, the nearest resolution present is taken, with the
            // first winning on ties, and the method recurses, which then finds a non-empty group.
            // With the built-in rules, 480 moves to 360 (distance 120). An empty rule list leaves
            // newPInt unchanged and returns null.
            for (DefinitionRuleItem item : ruleList) {
                int newDelta = Math.abs(item.getpInt() - usedPInt);
                if (newDelta < delta) {
                    newPInt = item.getpInt();
                    delta = newDelta;
                }
            }
            if (newPInt == usedPInt) {
                return null;
            }
            return getClosestRule(newPInt, popBitrate);
        }

    }

    /**
     * The built-in rules are used when the stored value is empty; ruleLoaded then stays false so
     * that a later reset retries the store.
     */
    private static void loadRuleList() {
        if (ruleList == null) {
            String rule = LongStore.getString("definitionDefine", "");
            if (TextUtils.isEmpty(rule)) {
                rule = "[{p:\"360P\",bl:\"120\",bu:\"240\",dm:\"10\"},{p:\"720P\",bl:\"120\",bu:\"240\",dm:\"11\"},{p:\"720P\",bl:\"480\",bu:\"960\",dm:\"11\"},{p:\"1080P\",bl:\"240\",bu:\"360\",dm:\"12\"}]";
                ruleLoaded = false;
            } else {
                ruleLoaded = true;
            }
            ruleList = parseRuleList(rule);
            Log.d("DefinitionUtil", "checkRuleNotNull , ruleList = " + ruleList.toString());
        }
    }

    private static void loadTypeList() {
        if (typeList == null) {
            String type = LongStore.getString("definitionMap", "");
            if (TextUtils.isEmpty(type)) {
                type = "[{\"code\":10,\"name\":\"\u8d85\u6e05\"},{\"code\":11,\"name\":\"\u9ad8\u6e05\"},{\"code\":12,\"name\":\"\u6807\u6e05\"}]";
                typeLoaded = false;
            } else {
                typeLoaded = true;
            }
            typeList = parseTypeList(type);
            Log.d("DefinitionUtil", "checkTypeNotNull , definitionTypeList = " + typeList.toString());
        }
    }

    /**
     * Does nothing once both lists came from LongStore; otherwise it drops both caches and rereads
     * them, so values stored after the first lookup take effect.
     */
    public static void reset() {
        if (!ruleLoaded || !typeLoaded) {
            ruleList = null;
            typeList = null;
            loadRuleList();
            loadTypeList();
        }
    }

    /**
     * Linear search of the type list; an unknown code gives null, including the -1 left by
     * getClosestRule when no bound is nearer than Integer.MAX_VALUE.
     */
    public static DefinitionType getDefinitionByCode(int code) {
        loadTypeList();
        DefinitionType result = null;
        for (DefinitionType item : typeList) {
            if (item.getCode() == code) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the cached list itself, so a caller's changes show up in later lookups.
     */
    public static List<DefinitionType> getDefinitionTypes() {
        loadTypeList();
        return typeList;
    }

    private static List<DefinitionRuleItem> parseRuleList(String rule) {
        List<DefinitionRuleItem> list = null;
        try {
            // Spaces are removed from the whole JSON text before parsing, including inside values.
            rule = rule.replaceAll(" ", "");
            list = JSON.parseArray(rule, DefinitionRuleItem.class);
        } catch (Throwable e) {
            e.printStackTrace();
            ruleLoaded = false;
            list = JSON.parseArray("[{p:\"360P\",bl:\"120\",bu:\"240\",dm:\"10\"},{p:\"720P\",bl:\"120\",bu:\"240\",dm:\"11\"},{p:\"720P\",bl:\"480\",bu:\"960\",dm:\"11\"},{p:\"1080P\",bl:\"240\",bu:\"360\",dm:\"12\"}]",
                    DefinitionRuleItem.class);
        }
        return list;
    }

    private static List<DefinitionType> parseTypeList(String type) {
        List<DefinitionType> list = null;
        try {
            list = JSON.parseArray(type, DefinitionType.class);
        } catch (Throwable e) {
            e.printStackTrace();
            // the default map itself failed to parse: stop instead of retrying it
            if (type == "[{\"code\":10,\"name\":\"\u8d85\u6e05\"},{\"code\":11,\"name\":\"\u9ad8\u6e05\"},{\"code\":12,\"name\":\"\u6807\u6e05\"}]") {
                typeLoaded = false;
                list = null;
            } else {
                typeLoaded = false;
                list = parseTypeList("[{\"code\":10,\"name\":\"\u8d85\u6e05\"},{\"code\":11,\"name\":\"\u9ad8\u6e05\"},{\"code\":12,\"name\":\"\u6807\u6e05\"}]");
            }
        }
        return list;
    }

}
