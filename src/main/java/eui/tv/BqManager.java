/*
 * Static facade that forwards reporting checks, config lookups and event or index reports to the
 * BqMonitorManager instance fetched once when the class loads. REPORT_EVENT and REPORT_INDEX
 * provide int values for the reportType parameter.
 */
package eui.tv;

import com.quadatec.bianque.BqMonitorManager;

public class BqManager {

    public static final int REPORT_EVENT = 2;
    public static final int REPORT_INDEX = 1;

    private static BqMonitorManager mBqMonitorManager = BqMonitorManager.getInstance();

    public static boolean canReport(String bqItem, int reportType){
        return mBqMonitorManager.canReport(bqItem, reportType);
    }

    public static String getSpecificConfig(String eventId, int reportType){
        return mBqMonitorManager.getSpecificConfig(eventId, reportType);
    }

    public static int reportEvent(String eventId, String eventValue){
        return mBqMonitorManager.reportEvent(eventId, eventValue);
    }

    public static int reportIndex(String eventId, String eventValue){
        return mBqMonitorManager.reportIndex(eventId, eventValue);
    }

}
