/*
 * Runs network and device diagnostics on command as an Android service and buffers each outcome
 * for upload. Start intents carry either a command bundle, which is dispatched by its int cmdType
 * to CPU and memory sampling, ping, HTTP fetch, URL lookups or speed tests, or a string cmdType
 * "0", which writes the buffered results to a JSON file and sends a feedback report. Most commands
 * finish on background tasks whose callbacks append a Data entry, keyed by command id, to the
 * static list. The server's reply to a report is parsed into a Cmdinfo and passed to
 * GetRequestUrl. Playlist speed tests measure their entries one at a time by chaining tasks from
 * listener callbacks, with static counters and per-batch flags. A close extra of "1" ends feedback
 * and stops the service.
 */
package com.letv.component.feedback.cmd;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.component.feedback.Constants;
import com.letv.component.feedback.bean.Cmdinfo;
import com.letv.component.feedback.bean.Data;
import com.letv.component.feedback.bean.M3u8Data;
import com.letv.component.feedback.bean.Mcmd;
import com.letv.component.feedback.bean.Order;
import com.letv.component.feedback.bean.XmlData;
import com.letv.component.feedback.datautils.GetM3u8Data;
import com.letv.component.feedback.datautils.GetUrlResult;
import com.letv.component.feedback.datautils.GetXmlData;
import com.letv.component.feedback.datautils.getResultCallback;
import com.letv.component.feedback.mgr.FeedBackManager;
import com.letv.component.feedback.mgr.FeedCallBack;
import com.letv.component.feedback.request.GetRequestUrl;
import com.letv.component.feedback.utils.FeedbackLog;
import com.letv.component.feedback.utils.TestSpeedListener;
import com.letv.component.feedback.utils.TestSpeedTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackCmd extends Service
{
  private static final String TAG = "FeedbackCmd";
  private String header;
  private String cpu;
  private String memory;
  private String ping = "";
  private String totalmemory;
  private String httpcontent;
  private String downloadspeed;
  /**
   * Shared result buffer. It is replaced in onCreate, appended to by every command's completion
   * callback, and serialized then emptied by getResult.
   */
  public static List<Data> list;
  private static final String CHARSET = "utf-8";
  private Cmdinfo mCmdinfo;
  /**
   * Counts server replies. It is used only in log output.
   */
  private int httpFeedbackCount = 0;
  /**
   * Entries parsed from the fetched m3u8 text. Their speeds are filled in place, index by index,
   * through count.
   */
  private List<M3u8Data> datas;
  /**
   * Set to false while an m3u8 batch is fetching or measuring. Type 8 commands that arrive in that
   * time are dropped by initdata, not queued.
   */
  private boolean addm3u8 = true;
  private List<XmlData> Xmldata;
  /**
   * Index of the m3u8 entry being measured. Because it is static, it is shared by every instance,
   * and it goes back to 0 once a batch completes.
   */
  private static int count = 0;
  /**
   * Index of the XML entry being measured. It follows the same rules as count.
   */
  private static int Xmlcount = 0;
  /**
   * Guards type 9 commands the same way addm3u8 guards type 8.
   */
  private boolean addxml = true;

  // Measures the XML entries one after another and reports all of them once the last one finishes
  private TestSpeedListener xmListener = new TestSpeedListener()
  {
    public void onFinish(String speed, Long cmdid)
    {
      String result;
      // A null speed is reported as "0 kb/s" with a space. Otherwise the number is followed
      // directly by "kb/s".
      if (speed == null) {
        result = "0 kb/s";
      } else {
        result = speed + "kb/s";
      }
      Log.i("GetXMLSpeed result", "Speed result=" + result);
      // The speed is written to the current entry, then the index advances. With 3 entries, the
      // third callback moves Xmlcount to 3, which equals the size, so the whole array becomes one
      // JSON result under cmdid and the flag reopens.
      FeedbackCmd.this.Xmldata.get(FeedbackCmd.Xmlcount).setSpeed(result);
      FeedbackCmd.Xmlcount += 1;
      if (FeedbackCmd.Xmlcount == FeedbackCmd.this.Xmldata.size()) {
        FeedbackCmd.Xmlcount = 0;
        FeedbackCmd.this.addxml = true;
        String json = new Gson().toJson(FeedbackCmd.this.Xmldata);
        Data data = new Data();
        data.setCmdId(cmdid);
        data.setResult(json);
        FeedbackCmd.list.add(data);
        Log.i("GetUpResult", "getXmlSpeedcmdid=" + cmdid + "result=" + json);
        return;
      }
      if (FeedbackCmd.Xmlcount > FeedbackCmd.this.Xmldata.size()) {
        return;
      }
      // The next entry's test reuses this listener and the same command id, so the entries run
      // strictly one after another.
      if (FeedbackCmd.Xmlcount < FeedbackCmd.this.Xmldata.size()) {
        new TestSpeedTask(FeedbackCmd.this.xmListener,
          FeedbackCmd.this.Xmldata.get(FeedbackCmd.Xmlcount).getUrl(), cmdid).execute(new Void[0]);
      }
    }

    public void onTestError(Throwable arg0)
    {
    }

    public void onTestSpeedStart()
    {
    }
  };

  // Measures the m3u8 entries one after another and reports all of them once the last one finishes
  private TestSpeedListener m3u8listener = new TestSpeedListener()
  {
    public void onFinish(String speed, Long cmdid)
    {
      String result;
      if (speed == null) {
        result = "0 kb/s";
      } else {
        result = speed + "kb/s";
      }
      Log.i("Getm3u8Speed", "Speed result=" + result);
      // With 2 entries, the first callback moves count to 1 and starts entry 1. The second moves
      // it to 2, so the batch is serialized and count is reset.
      FeedbackCmd.this.datas.get(FeedbackCmd.count).setSpeed(result);
      FeedbackCmd.count += 1;
      if (FeedbackCmd.count == FeedbackCmd.this.datas.size()) {
        FeedbackCmd.count = 0;
        FeedbackCmd.this.addm3u8 = true;
        String json = new Gson().toJson(FeedbackCmd.this.datas);
        Data data = new Data();
        data.setCmdId(cmdid);
        data.setResult(json);
        FeedbackCmd.list.add(data);
        Log.i("GetUpResult", "getM3u8Speedcmdid=" + cmdid + "result=" + json);
        return;
      }
      new TestSpeedTask(FeedbackCmd.this.m3u8listener,
        FeedbackCmd.this.datas.get(FeedbackCmd.count).getUrl(), cmdid).execute(new Void[0]);
    }

    public void onTestError(Throwable arg0)
    {
    }

    public void onTestSpeedStart()
    {
    }
  };

  /**
   * Binding is not offered, so the service is driven only through start intents.
   */
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onCreate() {
    Log.i("FeedbackCmd", "onCreate");
    // A new list is created each time the service is created, so results buffered before a restart
    // are not carried over.
    list = new ArrayList();
    super.onCreate();
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if (intent != null) {
      Bundle data = intent.getExtras();
      String closed = intent.getStringExtra("close");
      String cmdtype = intent.getStringExtra("cmdType");
      Log.i("FeedbackCmd", "data=" + data + "----closed=" + closed + "-------cmdtype=" + cmdtype);
      FeedbackLog.i(this, "test log test log");
      // The report path first saves and clears the buffered results through getResult. It then
      // sends with log upload flag 0 or 1, taken from GetRequestUrl.uploadLog. Any other flag
      // value sends nothing.
      if ((cmdtype != null) && (cmdtype.equals("0"))) {
        getResult();
        if (GetRequestUrl.uploadLog == 0) {
          Log.i("FeedbackCmd", "开始上报不带LOG文件");
          FeedBackManager.getInstance().feedBack(this, GetRequestUrl.fbId.toString(), 0, new FeedCallBack()
          {
            public void response(String data) {
              Log.i("FeedbackCmd", "返回数据" + data);
              FeedbackCmd.this.initCallbackdata(data);
            }
          });
        }
        else if (GetRequestUrl.uploadLog == 1) {
          Log.i("FeedbackCmd", "开始上报带LOG文件");
          FeedBackManager.getInstance().feedBack(this, GetRequestUrl.fbId.toString(), 1, new FeedCallBack()
          {
            public void response(String data) {
              Log.i("FeedbackCmd", "返回数据" + data);
              FeedbackCmd.this.initCallbackdata(data);
            }
          });
        }

      }

      // An intent with no extras and no close value returns 0 directly instead of the superclass
      // result.
      if ((data == null) && (closed == null)) {
        return 0;
      }
      // Any intent that has extras reaches initdata. That includes report and close intents, but
      // only an int cmdType from 2 to 9 matches a command there.
      if (data != null) {
        initdata(data);
      }
      if ((closed != null) && (closed.equals("1"))) {
        stopFeedback();
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private void initdata(Bundle data) {
    // Bundle getters fall back to defaults, so a missing cmdId becomes 0 and a missing cmdType
    // matches no branch.
    Long cmdid = Long.valueOf(data.getLong("cmdId"));
    int cmdtype = data.getInt("cmdType");
    String cmdurl = data.getString("cmdUrl");
    Log.i("FeedbackCmd", "cmdid=" + cmdid + "----cmdType=" + cmdtype + "-------cmdUrl=" + cmdurl);
    if (cmdtype == 2) {
      uploadCPU(cmdid);
    } else if (cmdtype == 3) {
      pingUrl(cmdurl, cmdid);
    } else if (cmdtype == 4) {
      // The header task takes String parameters, so the id is passed as text and parsed back in
      // the task.
      getHttpHeader(cmdurl, Long.toString(cmdid.longValue()));
    } else if (cmdtype == 5) {
      getDns(cmdurl, cmdid);
    } else if (cmdtype == 6) {
      getIp(cmdurl, cmdid);
    } else if (cmdtype == 7) {
      getDownloadSpeed(cmdurl, cmdid);
    } else if (cmdtype == 8) {
      if (this.addm3u8)
        getM3u8Speed(cmdurl, cmdid);
    }
    else if ((cmdtype == 9) && 
      (this.addxml))
      getXmlSpeed(cmdurl, cmdid);
  }

  /**
   * Only a reply whose code is "A000000" produces a Cmdinfo. Every field read with getString,
   * getLong, getInt or getJSONArray is required: a missing one throws JSONException, which is
   * logged, and initCmd is skipped. If "data" is absent, an empty Cmdinfo is still passed to
   * initCmd.
   */
  private void initCallbackdata(String data)
  {
    Log.i("FeedbackCmd", "HttpFeedbackTimes=" + this.httpFeedbackCount);
    Log.i("FeedbackCmd", "HttpFeedbackCallback:data=" + data);
    this.httpFeedbackCount += 1;
    if (data != null)
      try {
        JSONObject jsnobject = new JSONObject(data);
        String code = jsnobject.getString("code");
        if (code.equals("A000000")) {
          Cmdinfo info = new Cmdinfo();
          if (jsnobject.has("data")) {
            JSONObject d = jsnobject.getJSONObject("data");

            info.setFbCode(d.getString("fbCode"));
            info.setFbId(Long.valueOf(d.getLong("fbId")));
            info.setUpPeriod(d.getInt("upPeriod"));
            info.setEndTime(d.getLong("endTime"));
            JSONArray cmdarray = d.getJSONArray("cmdAry");

            Log.i("FeedbackCmd", "HttpFeedbackCallback:cmdArray=" + cmdarray);
            if (cmdarray != null) {
              Order o = new Order();
              // Each array element becomes an Order.Tag. All five keys must be present in every
              // element.
              for (int j = 0; j < cmdarray.length(); j++) {
                JSONObject object_in = (JSONObject)cmdarray.get(j);
                Order.Tag data_in = new Order.Tag();
                data_in.setCmdId(object_in.getLong("cmdId"));
                data_in.setUpType(object_in.getInt("upType"));
                data_in.setCmdType(object_in.getInt("cmdType"));
                data_in.setCmdUrl(object_in.getString("cmdUrl"));
                data_in.setCmdParam(object_in.getString("cmdParam"));
                o.add(data_in);
              }
              Log.i("FeedbackCmd", "myorder" + o);
              info.setCmdAry(o);
            } else {
              info.setCmdAry(null);
            }
          }
          GetRequestUrl.getInstance().initCmd(info);
        }
      }
      catch (JSONException e)
      {
        Log.i("FeedbackCmd", "解析JSON出错");
        e.printStackTrace();
      }
  }

  private void uploadCPU(Long cmdid)
  {
    // The result takes the form "cpu--a4b3c2d1--memory". For example, a CPU load of 23 percent and
    // 512 MB free give "23--a4b3c2d1--512".
    this.cpu = (getcpustate() + "");
    this.memory = getAvailMemory();
    this.memory = this.memory.replace("MB", "");
    this.memory.trim();
    Data data = new Data();
    data.setCmdId(cmdid);
    data.setResult(this.cpu + "--a4b3c2d1--" + this.memory);
    list.add(data);
    Log.i("GetUpResult", "getCpucmdid=" + cmdid + "result=" + this.memory);
  }

  private void getDownloadSpeed(String url, final Long cmdid) {
    Log.i("FeedbackCmd", "getDownloadSpeedid=" + cmdid + "cmdUrl=" + url);
    // The entry is added only from onFinish. onTestError is empty, so a failed test adds nothing
    // unless onFinish also fires. The outer cmdid is used rather than the one passed to the
    // callback.
    TestSpeedListener rateListener = new TestSpeedListener()
    {
      public void onTestSpeedStart()
      {
      }

      public void onFinish(String speed, Long cmdidrate)
      {
        if (speed == null) {
          FeedbackCmd.this.downloadspeed = "0 kb/s";
        } else {
          FeedbackCmd.this.downloadspeed = (speed + "kb/s");
        }

        Data data = new Data();
        data.setCmdId(cmdid);
        data.setResult(FeedbackCmd.this.downloadspeed);
        FeedbackCmd.list.add(data);
        Log.i("GetUpResult", "getSpeedcmdid=" + cmdid + "result=" + FeedbackCmd.this.downloadspeed);
      }

      public void onTestError(Throwable arg0)
      {
      }
    };
    TestSpeedTask task = new TestSpeedTask(rateListener, url, cmdid);
    task.execute(new Void[0]);
  }

  private void getHttpHeader(String param, String cmdid) {
    new getHeader().execute(new String[] { param, cmdid });
  }

  class getHeader extends AsyncTask<String, Integer, String> {
    private Long cmdId;

    getHeader() {
    }

    /**
     * Issues a GET with 5 second connect and read timeouts. A 200 response yields its headers as
     * JSON, then "--a4b3c2d1--", then the body. Any other status, or an IOException, yields only
     * the separator with empty sides.
     */
    protected String doInBackground(String[] params) {
      String restr = "";
      String heasder = "";
      String url = params[0];
      this.cmdId = Long.valueOf(params[1]);
      InputStream in = null;
      try {
        URL url_request = new URL(url);
        HttpURLConnection connect = (HttpURLConnection)url_request.openConnection();

        connect.setReadTimeout(5000);
        connect.setConnectTimeout(5000);
        connect.setDoInput(true);
        connect.setUseCaches(false);
        connect.setRequestMethod("GET");
        connect.setRequestProperty("Charset", "utf-8");
        connect.setRequestProperty("connection", "Keep-Alive");

        connect.connect();
        int code = connect.getResponseCode();

        if (code == 200) {
          Log.i("GetRequestUrl", "request success");
          in = connect.getInputStream();
          Map headers = connect.getHeaderFields();
          Gson mygson = new Gson();
          heasder = mygson.toJson(headers);

          StringBuffer out = new StringBuffer();
          // Each byte becomes one char in the range 0 to 255. The next step re-encodes these as
          // ISO-8859-1, which restores the exact bytes, and then decodes them as UTF-8. For
          // example, bytes E4 B8 AD first read as three chars and end up as one character.
          for (int i = in.read(); i != -1; i = in.read()) {
            out.append((char)i);
          }
          restr = out.toString();
          restr = new String(restr.getBytes("iso8859-1"), "utf-8");
        } else {
          Log.i("GetRequestUrl", "request faild");
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return heasder + "--a4b3c2d1--" + restr;
    }

    protected void onPostExecute(String result) {
      if (result == null)
        FeedbackCmd.this.httpcontent = "";
      else {
        FeedbackCmd.this.httpcontent = result;
      }
      Data data = new Data();
      data.setCmdId(this.cmdId);
      data.setResult(FeedbackCmd.this.httpcontent);
      FeedbackCmd.list.add(data);
      Log.i("GetUpResult", "getHeadercmdid=" + this.cmdId + "result=" + FeedbackCmd.this.httpcontent);
      super.onPostExecute(result);
    }
  }

  /**
   * The flag is cleared before the fetch and reopened only when the fetch returns null or a batch
   * completes.
   */
  private void getM3u8Speed(String cmdurl, final Long cmdid) {
    this.addm3u8 = false;
    GetUrlResult result = new GetUrlResult(new getResultCallback()
    {
      public void response(String data) {
        Log.i("Getm3u8Speed", "m3u8 result=" + data);
        if (data == null) {
          FeedbackCmd.this.addm3u8 = true;
        }
        if (data != null) {
          ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes());
          FeedbackCmd.this.datas = new GetM3u8Data().getDatas(stream);
          Log.i("Getm3u8Speed", "dataresult=" + FeedbackCmd.this.datas.toString());
          // An empty playlist is reported as an empty result under cmdid, and no test starts.
          if (FeedbackCmd.this.datas.size() == 0) {
            Data results = new Data();
            results.setCmdId(cmdid);
            results.setResult("");
            FeedbackCmd.list.add(results);
            return;
          }
          // Measuring starts at count, which the completion branch of the listener resets to 0.
          new TestSpeedTask(FeedbackCmd.this.m3u8listener,
            FeedbackCmd.this.datas.get(FeedbackCmd.count).getUrl(), cmdid).execute(new Void[0]);
        }
      }
    });
    result.execute(new String[] { cmdurl });
  }

  private void getXmlSpeed(String cmdurl, final Long cmdid) {
    this.addxml = false;
    GetUrlResult result = new GetUrlResult(new getResultCallback()
    {
      public void response(String data) {
        Log.i("GetXMLSpeed result", "Xml result=" + data);
        if (data == null) {
          FeedbackCmd.this.addxml = true;
        }
        if (data != null) {
          try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes());
            FeedbackCmd.this.Xmldata = new GetXmlData().getDatas(stream);
            Log.i("GetXMLSpeed result", "dataresult=" + FeedbackCmd.this.Xmldata.toString());
            if (FeedbackCmd.this.Xmldata.size() == 0) {
              Data results = new Data();
              results.setCmdId(cmdid);
              results.setResult("");
              FeedbackCmd.list.add(results);
              return;
            }
            new TestSpeedTask(FeedbackCmd.this.xmListener,
              FeedbackCmd.this.Xmldata.get(FeedbackCmd.Xmlcount).getUrl(), cmdid).execute(new Void[0]);
          } catch (IOException e) {
            FeedbackCmd.this.addxml = true;
            e.printStackTrace();
          }
        }
      }
    });
    result.execute(new String[] { cmdurl });
  }

  private void getDns(String cmdurl, final Long cmdid) {
    // The fetched text is stored as the result unchanged. A null reply is stored as an empty
    // string. getIp below works the same way apart from logging.
    GetUrlResult result = new GetUrlResult(new getResultCallback()
    {
      public void response(String data) {
        Log.i("GetUpResult", "getUrlcmdid=" + String.valueOf(cmdid) + "result=" + data);
        if (data == null)
          data = "";
        Data results = new Data();
        results.setCmdId(cmdid);
        results.setResult(data);
        FeedbackCmd.list.add(results);
      }
    });
    result.execute(new String[] { cmdurl });
  }

  private void getIp(String cmdurl, final Long cmdid)
  {
    GetUrlResult result = new GetUrlResult(new getResultCallback()
    {
      public void response(String data) {
        if (data == null)
          data = "";
        Data results = new Data();
        results.setCmdId(cmdid);
        results.setResult(data);
        FeedbackCmd.list.add(results);
      }
    });
    result.execute(new String[] { cmdurl });
  }

  /**
   * Ping blocks, so it runs in doInBackground. The result is recorded on the main thread in
   * onPostExecute.
   */
  private void pingUrl(final String cmdurl, final Long cmdid) {
    new AsyncTask<Void, Void, String>() {
      protected String doInBackground(Void... params) {
        return FeedbackCmd.this.Ping(cmdurl);
      }

      protected void onPostExecute(String result) {
        FeedbackCmd.this.ping = result;
        if (FeedbackCmd.this.ping == null)
          FeedbackCmd.this.ping = "";
        Data data = new Data();
        data.setCmdId(cmdid);
        data.setResult(FeedbackCmd.this.ping);
        FeedbackCmd.list.add(data);
        Log.i("GetUpResult", "getPingcmdid=" + cmdid + "result=" + FeedbackCmd.this.ping);
      }
    }.execute();
  }

  /**
   * Sends 3 packets with a 5 second deadline. The output is read only after the process exits. On
   * exit status 0 the full output is returned; otherwise the method returns "faild". If an
   * exception occurs, it returns whatever output was gathered up to that point, or "".
   */
  public String Ping(String str) {
    String resault = "";
    Process p;
    try {
      // The host is passed as a single argument so it cannot add further ping options
      p = Runtime.getRuntime().exec(new String[] { "/system/bin/ping", "-c", "3", "-w", "5", str });
      int status = p.waitFor();
      InputStream input = p.getInputStream();
      BufferedReader in = new BufferedReader(new InputStreamReader(input));
      StringBuffer buffer = new StringBuffer();
      // The parameter str is reused as the line variable once the command has started.
      while ((str = in.readLine()) != null)
      {
        buffer.append(str + "\r\n");
        resault = buffer.toString();
      }
      System.out.println("Return ============" + buffer.toString());

      if (status == 0)
      {
        return resault;
      }
      return "faild";
    }
    catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return resault;
  }

  /**
   * Reads the first line of /proc/stat, waits 360 ms, and reads it again. The value returned is
   * busy time as a percentage of all elapsed time between the two reads. For example, a busy delta
   * of 30 ticks and an idle delta of 70 gives 100*30/100 = 30. An IOException returns 0.
   */
  private int getcpustate() {
    try {
      RandomAccessFile reader1 = new RandomAccessFile(
        "/proc/stat", "r");

      String load1 = reader1.readLine();
      // The line starts with "cpu" followed by two spaces, so splitting on single spaces leaves
      // index 1 empty. That puts user at 2, nice at 3, system at 4, idle at 5, iowait at 6, irq at
      // 7 and softirq at 8.
      String[] toks1 = load1.split(" ");

      long idle1 = Long.parseLong(toks1[5]);

      long cpu1 = Long.parseLong(toks1[2]) + Long.parseLong(toks1[3]) + Long.parseLong(toks1[4]) + 
        Long.parseLong(toks1[6]) + Long.parseLong(toks1[7]) + 
        Long.parseLong(toks1[8]);
      try {
        Thread.sleep(360L);
      }
      catch (Exception e) {
        Log.e("FeedbackCmd", "", e);
      }

      reader1.seek(0L);
      load1 = reader1.readLine();
      reader1.close();

      toks1 = load1.split(" ");

      long idle2 = Long.parseLong(toks1[5]);

      long cpu2 = Long.parseLong(toks1[2]) + Long.parseLong(toks1[3]) + Long.parseLong(toks1[4]) + 
        Long.parseLong(toks1[6]) + Long.parseLong(toks1[7]) + 
        Long.parseLong(toks1[8]);

      return (int)(100L * (cpu2 - cpu1) / (cpu2 + idle2 - (cpu1 + idle1)));
    } catch (IOException ex) {
      Log.i("FeedbackCmd", "", ex);
    }return 0;
  }

  private String getAvailMemory()
  {
    ActivityManager am = (ActivityManager)getSystemService("activity");
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);

    // availMem is in bytes and is divided by 1048576 to give whole megabytes. For example,
    // 536870912 bytes becomes "512".
    return mi.availMem / 1048576L + "";
  }

  public void getResult() {
    Mcmd mcmd = new Mcmd();
    mcmd.setFbId(GetRequestUrl.fbId);
    // The same list object is serialized and then cleared. Entries from tasks that finish later go
    // into the next report.
    mcmd.setRsAry(list);

    Gson result = new Gson();
    String Jsonresult = result.toJson(mcmd);
    Log.i("GetUpResult", "JSonresult=" + Jsonresult);
    saveFile(Jsonresult);
    list.clear();
  }

  private void saveFile(String data) {
    String filepath = null;
    File file = null;
    FileOutputStream stream = null;
    filepath = Constants.getLogDir(this);
    try {
      file = new File(filepath);

      if (!file.exists()) {
        file.mkdirs();
      }

      // Each save overwrites rs.json in the log directory, creating the directory first if it is
      // missing. Errors are only printed.
      file = new File(filepath + "/" + "rs.json");
      stream = new FileOutputStream(file);
      stream.write(data.getBytes());
      stream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopFeedback() {
    Log.i("endfeedback", "stopFeedback--------------------");

    // GetRequestUrl is told to stop and to record the end time before the service stops itself.
    GetRequestUrl.getInstance().StopFeedback();
    GetRequestUrl.getInstance().updataEndtime();
    stopSelf();
  }
}
