/*
 * Stores and reads back per-user study history for textbooks, picture books and open-class courses
 * in a SQLite database that SQLiteAssetHelper opens from the app's assets. Each save method builds
 * a "replace into" statement with bound arguments and stamps the row with the current time as a
 * "yyyy-MM-dd HH:mm:ss" string. Each list method selects one user's rows, newest first by that
 * string, and maps every row onto a history object. Textbook rows also keep a close page and
 * lesson. saveBookStudyRecord can carry these over from the stored row, and getLastClosePage and
 * getLastCloseLesson read them back on their own.
 */
package com.jalsavan.textbooktv.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalsavan.textbooktv.data.OpenClassHistory;
import com.jalsavan.textbooktv.data.PicBookHistory;
import com.jalsavan.textbooktv.data.TextBookHistory;
import com.belnevia.base.utils.DateUtils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Database model that extends SQLiteAssetHelper.
 */
public class BooksDbHelper extends SQLiteAssetHelper {

  /**
   * 数据库名字
   */
  private static final String DATABASE_NAME = "textbook.db";
  /**
   * 数据库版本
   */
  private static final int DATABASE_VERSION = 1;
  /**
   * 课本学习记录表
   */
  private static final String BOOK_STUDY_TABLE_NAME = "t_text_book_study";
  /**
   * Columns of the textbook table; a row is looked up by username, book id, publishing id and
   * subject id together.
   */
  protected static final String KEY_BOOK_STUDY_BOOK_ID = "book_id";
  protected static final String KEY_BOOK_STUDY_BOOK_TYPE_ID = "book_type_id";
  protected static final String KEY_BOOK_STUDY_PUBLISHING_ID = "publishing_id";
  protected static final String KEY_BOOK_STUDY_SUBJECT_ID = "subject_id";
  protected static final String KEY_BOOK_STUDY_USERNAME = "username";
  protected static final String KEY_BOOK_STUDY_BOOK_NAME = "book_name";
  protected static final String KEY_BOOK_COVER_IMAGE_URL = "coverImageUrl";
  /**
   * Column present in all three tables; every list query sorts on it, and every save method
   * rewrites it with the current time.
   */
  protected static final String KEY_HISTORY_LAST_STUDY_DATE = "last_study_date";
  protected static final String KEY_BOOK_STUDY_LAST_OPEN_DATE = "last_study_date";
  protected static final String KEY_BOOK_STUDY_CLOSE_PAGE = "closePage";
  protected static final String KEY_BOOK_STUDY_CLOSE_LESSON = "closeLesson";
  /**
   * 绘本
   */
  protected static final String PIC_BOOK_STUDY_TABLE_NAME = "t_pic_book_study";
  /**
   * 公开课学习记录表
   */
  protected static final String COURSE_STUDY_TABLE_NAME = "t_course_study";
  /**
   * Columns of the course table, which is keyed by username and open-class id instead of book ids.
   */
  protected static final String KEY_OPEN_CLASS_ID = "open_class_id";
  protected static final String KEY_OPEN_CLASS_NAME = "open_class_name";
  protected static final String KEY_OPEN_CLASS_TYPE = "type";
  protected static final String KEY_EPISODE_ID = "episode_id";
  protected static final String KEY_EPISODE_NAME = "episode_name";
  /**
   * 绘本或公开课最后一次退出位置
   */
  protected static final String KEY_HISTORY_STUDY_POSITION = "position";


  /**
   * Created lazily by getInstance and kept for the life of the process.
   */
  private static BooksDbHelper sInstance;
  /**
   * Keeps the application context rather than the caller's, so the long-lived helper holds no
   * reference to an Activity.
   */
  private final Context mContext;

  public BooksDbHelper(Context context) {
    // SQLiteAssetHelper copies the prepackaged textbook.db out of the assets when the database is
    // first opened, then opens it at version 1.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    mContext = context.getApplicationContext();
  }


  /**
   * The method itself is synchronized, so only one thread at a time runs the null check and a
   * single instance is built; later calls ignore their context argument.
   */
  public synchronized static BooksDbHelper getInstance(Context context) {

    if (sInstance == null) {
      synchronized (BooksDbHelper.class) {
        if (sInstance == null) {
          sInstance = new BooksDbHelper(context.getApplicationContext());
        }
      }
    }
    return sInstance;
  }

  /**
   * Reads any existing row for this user, book, publishing id and subject before writing, so the
   * replace can keep the old position. For example, with a stored page of 12 and lesson of 3, a
   * call with closePage -1 and closeLesson 5 writes 12 and 3 but refreshes the name, type, cover
   * and date. A call with closePage 7 and closeLesson 2 writes 7 and 2.
   */
  public void saveBookStudyRecord(String userName, String bookId, String publishingId,
      String subjectId, String bookName, int bookTypeId, String coverImageUrl, int closePage,
      int closeLesson) {
    int lastClosePage = 0;
    int lastCloseLesson = 0;

    final String selectStatement = String.format(
        "select * from %s where %s = ? and %s = ? and %s = ? and %s = ?",
        BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME, KEY_BOOK_STUDY_BOOK_ID,
        KEY_BOOK_STUDY_PUBLISHING_ID, KEY_BOOK_STUDY_SUBJECT_ID);
    // The writable handle serves both the lookup and the later replace.
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectStatement, new String[]{String.valueOf(userName),
        String.valueOf(bookId), String.valueOf(publishingId), String.valueOf(subjectId)});
    // With no stored row, lastClosePage and lastCloseLesson stay 0, so a negative closePage on a
    // first save records page 0 and lesson 0.
    if (cursor.moveToFirst()) {
      lastClosePage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
      lastCloseLesson = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_LESSON));
    }
    // a negative close page keeps the previously stored page and lesson
    int statementCode = 0;
    // Zero counts as a real page, so only values below zero keep the stored position.
    if (closePage >= 0) {
      statementCode = 1;
    }


    String statement;
    Object[] bindArgs;
    // Both cases build the same SQL and bind the same first eight values; they differ only in
    // whether the last two values are the stored page and lesson or the caller's.
    switch (statementCode) {
      case 0:
        statement = String.format(Locale.CHINA,
            "replace into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) "
                + "values (?,?,?,?,?,?,?,?,?,?)", BOOK_STUDY_TABLE_NAME,
            //表头
            KEY_BOOK_STUDY_USERNAME, KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID,
            KEY_BOOK_STUDY_SUBJECT_ID, KEY_BOOK_STUDY_BOOK_NAME, KEY_BOOK_STUDY_BOOK_TYPE_ID,
            KEY_BOOK_COVER_IMAGE_URL, KEY_HISTORY_LAST_STUDY_DATE, KEY_BOOK_STUDY_CLOSE_PAGE,
            KEY_BOOK_STUDY_CLOSE_LESSON

        );
        //values
        bindArgs = new Object[]{String.valueOf(userName), String.valueOf(bookId),
            String.valueOf(publishingId), String.valueOf(subjectId), String.valueOf(bookName),
            bookTypeId, String.valueOf(coverImageUrl),
            DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"), lastClosePage, lastCloseLesson};
        break;
      case 1:
        statement = String.format(Locale.CHINA,
            "replace into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) "
                + "values (?,?,?,?,?,?,?,?,?,?)", BOOK_STUDY_TABLE_NAME,
            //表头
            KEY_BOOK_STUDY_USERNAME, KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID,
            KEY_BOOK_STUDY_SUBJECT_ID, KEY_BOOK_STUDY_BOOK_NAME, KEY_BOOK_STUDY_BOOK_TYPE_ID,
            KEY_BOOK_COVER_IMAGE_URL, KEY_HISTORY_LAST_STUDY_DATE, KEY_BOOK_STUDY_CLOSE_PAGE,
            KEY_BOOK_STUDY_CLOSE_LESSON);
        //values
        bindArgs = new Object[]{String.valueOf(userName), String.valueOf(bookId),
            String.valueOf(publishingId), String.valueOf(subjectId), String.valueOf(bookName),
            bookTypeId, String.valueOf(coverImageUrl),
            DateUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss"), closePage, closeLesson};
        break;
      default:
        statement = "";
        bindArgs = new Object[0];
    }
    // "replace into" deletes any row that conflicts on the table's unique constraints and inserts
    // the new one, so the whole row is rewritten rather than updated column by column.
    db.execSQL(statement, bindArgs);

    // The lookup cursor stays open across the write and is closed only here.
    if (null != cursor && !cursor.isClosed()) {
      cursor.close();
    }
  }


  /**
   * Returns the stored close page for the book, or 0 when no row matches or the query throws.
   * Callers cannot tell "page 0" apart from "nothing saved".
   */
  public int getLastClosePage(String userName, String bookId, String publishingId,
      String subjectId) {
    int result = 0;
    String statement;
    String[] selectionArgs;
    // A null or empty subjectId drops the subject condition. Any row for the user, book and
    // publishing id can then match, and the first one the query returns is used.
    if (null != subjectId && !subjectId.isEmpty()) {
      statement = String.format(
          "select %s from %s where %s = ? and %s = ? and %s=? and %s = ?",
          KEY_BOOK_STUDY_CLOSE_PAGE, BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME,
          KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID, KEY_BOOK_STUDY_SUBJECT_ID);
      // subjectId is bound directly here because the check above already proved it non-null.
      selectionArgs = new String[]{String.valueOf(userName), String.valueOf(bookId),
          String.valueOf(publishingId), subjectId};
    } else {
      statement = String.format(
          "select %s from %s where %s = ? and %s = ? and %s=?",
          KEY_BOOK_STUDY_CLOSE_PAGE, BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME,
          KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID);
      selectionArgs = new String[]{String.valueOf(userName), String.valueOf(bookId),
          String.valueOf(publishingId)};
    }
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(statement, selectionArgs);

      if (cursor.moveToFirst()) {
        result = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
      }
    } catch (Exception e) {
      // Any failure is only printed, and result keeps its default of 0.
      e.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Same lookup as getLastClosePage, including the optional subject condition, but reads the close
   * lesson column; it likewise returns 0 when no row matches or the query fails.
   */
  public int getLastCloseLesson(String userName, String bookId, String publishingId,
      String subjectId) {
    int result = 0;
    String statement;
    String[] selectionArgs;
    if (null != subjectId && !subjectId.isEmpty()) {
      statement = String.format(
          "select %s from %s where %s = ? and %s = ? and %s=? and %s = ?",
          KEY_BOOK_STUDY_CLOSE_LESSON, BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME,
          KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID, KEY_BOOK_STUDY_SUBJECT_ID);
      selectionArgs = new String[]{String.valueOf(userName), String.valueOf(bookId),
          String.valueOf(publishingId), subjectId};
    } else {
      statement = String.format(
          "select %s from %s where %s = ? and %s = ? and %s=?",
          KEY_BOOK_STUDY_CLOSE_LESSON, BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME,
          KEY_BOOK_STUDY_BOOK_ID, KEY_BOOK_STUDY_PUBLISHING_ID);
      selectionArgs = new String[]{String.valueOf(userName), String.valueOf(bookId),
          String.valueOf(publishingId)};
    }

    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(statement, selectionArgs);

      if (cursor.moveToFirst()) {
        result = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_LESSON));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return result;
  }

  /**
   * Writes in one statement with no prior read, so every column, position included, comes from the
   * arguments. The table has no subject column, so a row here is identified without one.
   */
  public void savePicBookStudyRecord(String userName, String bookId, String publishingId,
      String bookName, int bookTypeId, String coverImageUrl, long position) {

    String statement = String.format(Locale.CHINA,
        "replace into %s (%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?)",
        //表头
        PIC_BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME, KEY_BOOK_STUDY_BOOK_ID,
        KEY_BOOK_STUDY_PUBLISHING_ID, KEY_BOOK_STUDY_BOOK_NAME, KEY_BOOK_STUDY_BOOK_TYPE_ID,
        KEY_BOOK_COVER_IMAGE_URL, KEY_HISTORY_STUDY_POSITION, KEY_HISTORY_LAST_STUDY_DATE

    );
    //values
    Object[] bindArgs = new Object[]{String.valueOf(userName), String.valueOf(bookId),
        String.valueOf(publishingId), String.valueOf(bookName), bookTypeId,
        String.valueOf(coverImageUrl), position, DateUtils.getCurrentDateString(
            "yyyy-MM-dd HH:mm:ss")};
    // Replace semantics apply here too: a row conflicting on the table's unique constraints is
    // removed and replaced with these values.
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL(statement, bindArgs);
  }

  /**
   * Writes one course row per call, replacing any row that conflicts on the table's unique
   * constraints. The position is stored as given, and the date is set to now.
   */
  public void saveCourseStudyRecord(String userName, int openClassId, String openClassName,
      String openClassType, String coverImageUrl, int episodeId, String episodeName,
      long position) {
    String statement = String.format(Locale.CHINA,
        "replace into %s (%s,%s,%s,%s,%s,%s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?)",
        //表头
        COURSE_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME, KEY_OPEN_CLASS_ID, KEY_OPEN_CLASS_NAME,
        KEY_OPEN_CLASS_TYPE, KEY_BOOK_COVER_IMAGE_URL, KEY_EPISODE_ID, KEY_EPISODE_NAME,
        KEY_HISTORY_STUDY_POSITION, KEY_HISTORY_LAST_STUDY_DATE

    );
    //values
    Object[] bindArgs = new Object[]{String.valueOf(userName), String.valueOf(openClassId),
        String.valueOf(openClassName), String.valueOf(openClassType),
        String.valueOf(coverImageUrl), episodeId, String.valueOf(episodeName), position,
        DateUtils.getCurrentDateString(
            "yyyy-MM-dd HH:mm:ss")};
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL(statement, bindArgs);
  }


  public ArrayList<TextBookHistory> getTextBookStudyRecord(String userName) {

    // A null or empty name is looked up as "unknown", so callers without a user name still get
    // that bucket's rows.
    userName = TextUtils.isEmpty(userName) ? "unknown" : userName;
    ArrayList<TextBookHistory> textBookInfoList = new ArrayList<>();
    // Because the date string is zero-padded from year down to second, sorting it as text
    // descending gives newest-first order.
    String statement = String.format("select * from %s where %s = ? order by %s desc ",
            BOOK_STUDY_TABLE_NAME, KEY_BOOK_STUDY_USERNAME, KEY_HISTORY_LAST_STUDY_DATE);
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(statement, new String[]{userName});
      // With no matching rows the loop never runs and an empty list, not null, is returned.
      if (cursor.moveToFirst()) {
        do {
          String bookId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_ID));
          String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_NAME));
          String publishingId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_PUBLISHING_ID));
          String subjectId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_SUBJECT_ID));
          String coverImage = cursor.getString(cursor.getColumnIndex(KEY_BOOK_COVER_IMAGE_URL));
          int bookTypeId = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_TYPE_ID));
          String lastStudyDate = cursor.getString(cursor.getColumnIndex(KEY_HISTORY_LAST_STUDY_DATE));
          int closeLesson = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_LESSON));
          int closePage = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_CLOSE_PAGE));
          TextBookHistory info = new TextBookHistory();
          info.bookId = bookId;
          info.bookName = bookName;
          info.publishingId = publishingId;
          info.subjectId = subjectId;
          info.bookTypeId = bookTypeId;
          info.coverImage = coverImage;
          info.lastStudyDate = lastStudyDate;
          info.closeLesson = closeLesson;
          info.closePage = closePage;
          textBookInfoList.add(info);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      // If reading fails partway, the exception is only printed and the list keeps the rows added
      // before the failure.
      e.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return textBookInfoList;
  }

  /**
   * Same flow as getTextBookStudyRecord, over the picture-book table, with the saved position in
   * place of close page and lesson.
   */
  public ArrayList<PicBookHistory> getPicBookStudyRecord(String userName) {

    userName = TextUtils.isEmpty(userName) ? "unknown" : userName;
    // Only table and column constants are concatenated into the SQL; the user name is still bound
    // through the placeholder.
    String statement =
            "select * from " + PIC_BOOK_STUDY_TABLE_NAME
                    + " where " + KEY_BOOK_STUDY_USERNAME
                    + " = ? order by "
                    + KEY_HISTORY_LAST_STUDY_DATE + " desc ";
    SQLiteDatabase db = this.getReadableDatabase();
    ArrayList<PicBookHistory> textBookInfoList = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(statement, new String[]{userName});
      if (cursor.moveToFirst()) {
        do {
          String bookId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_ID));
          String bookName = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_NAME));
          String publishingId = cursor.getString(cursor.getColumnIndex(KEY_BOOK_STUDY_PUBLISHING_ID));
          String coverImage = cursor.getString(cursor.getColumnIndex(KEY_BOOK_COVER_IMAGE_URL));
          int bookTypeId = cursor.getInt(cursor.getColumnIndex(KEY_BOOK_STUDY_BOOK_TYPE_ID));
          String lastStudyDate = cursor.getString(cursor.getColumnIndex(KEY_HISTORY_LAST_STUDY_DATE));
          // Read as a long to match the long that savePicBookStudyRecord binds.
          long position = cursor.getLong(cursor.getColumnIndex(KEY_HISTORY_STUDY_POSITION));

          PicBookHistory info = new PicBookHistory();
          info.bookId = bookId;
          info.bookName = bookName;
          info.publishingId = publishingId;
          info.bookTypeId = bookTypeId;
          info.coverImage = coverImage;
          info.lastStudyDate = lastStudyDate;
          info.position = position;
          textBookInfoList.add(info);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return textBookInfoList;
  }

  /**
   * Same flow as the other list methods, over the course table, returning one OpenClassHistory per
   * stored row, newest first.
   */
  public ArrayList<OpenClassHistory> getOpenClassHistory(String userName) {

    userName = TextUtils.isEmpty(userName) ? "unknown" : userName;
    String statement =
            "select * from " + COURSE_STUDY_TABLE_NAME
                    + " where " + KEY_BOOK_STUDY_USERNAME
                    + " = ? order by "
                    + KEY_HISTORY_LAST_STUDY_DATE + " desc ";
    SQLiteDatabase db = this.getReadableDatabase();
    ArrayList<OpenClassHistory> openClassInfoList = new ArrayList<>();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(statement, new String[]{userName});
      if (cursor.moveToFirst()) {
        do {
          // Read as text because saveCourseStudyRecord stores the id through String.valueOf.
          String openClassId = cursor.getString(cursor.getColumnIndex(KEY_OPEN_CLASS_ID));
          String openClassName = cursor.getString(cursor.getColumnIndex(KEY_OPEN_CLASS_NAME));
          String type = cursor.getString(cursor.getColumnIndex(KEY_OPEN_CLASS_TYPE));
          String coverImage = cursor.getString(cursor.getColumnIndex(KEY_BOOK_COVER_IMAGE_URL));
          int episodeId = cursor.getInt(cursor.getColumnIndex(KEY_EPISODE_ID));
          String episodeName = cursor.getString(cursor.getColumnIndex(KEY_EPISODE_NAME));
          String lastStudyDate = cursor.getString(cursor.getColumnIndex(KEY_HISTORY_LAST_STUDY_DATE));
          // Returns the saved position unchanged as a long, matching how it was bound on save.
          long position = cursor.getLong(cursor.getColumnIndex(KEY_HISTORY_STUDY_POSITION));

          OpenClassHistory info = new OpenClassHistory();
          info.openClassId = openClassId;
          info.openClassName = openClassName;
          info.type = type;
          info.coverImage = coverImage;
          info.episodeId = episodeId;
          info.episodeName = episodeName;
          info.lastStudyDate = lastStudyDate;
          info.position = position;
          openClassInfoList.add(info);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return openClassInfoList;
  }

}
