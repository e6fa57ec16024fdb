/*
 * Stand-in for com.quadatec.bianque.BqMonitorManager, the Bianque monitor service of the Letv TV
 * firmware that collects event and index reports. It holds the device's report config, one entry
 * per item and report type (1 index, 2 event), and the reports it accepted; an item without config
 * may not report.
 */
package com.quadatec.bianque;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BqMonitorManager {

    private static BqMonitorManager sInstance;

    /** Report config of this device: "type:item" -> config. */
    public final Map<String, String> configs = new HashMap<>();
    /** Accepted reports: "type:item=value". */
    public final List<String> reports = new ArrayList<>();

    public static synchronized BqMonitorManager getInstance() {
        if (sInstance == null) {
            sInstance = new BqMonitorManager();
        }
        return sInstance;
    }

    public boolean canReport(String bqItem, int reportType) {
        return configs.containsKey(reportType + ":" + bqItem);
    }

    public String getSpecificConfig(String eventId, int reportType) {
        return configs.get(reportType + ":" + eventId);
    }

    public int reportEvent(String eventId, String eventValue) {
        return report(2, eventId, eventValue);
    }

    public int reportIndex(String eventId, String eventValue) {
        return report(1, eventId, eventValue);
    }

    private int report(int type, String id, String value) {
        if (!canReport(id, type)) {
            return -1;
        }
        reports.add(type + ":" + id + "=" + value);
        return 0;
    }
}
