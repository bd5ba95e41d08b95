/*
 * Stores and reads UserBO rows in the User table of a Room database. The constructor builds
 * statement helpers that are kept in fields and reused by the DAO methods. insertAndGetId, update
 * and clear each run one statement inside a transaction that commits only if the statement returns
 * normally. getAll reads every row through a cursor and rebuilds each UserBO column by column. The
 * authList field goes through one shared UserAuthListConverter as a JSON string on both the write
 * and the read path.
 */
package com.sellelin.destiny.module.login.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.login.db.converter.UserAuthListConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserDaoImpl implements UserDao {
  /**
   * Every statement, query and transaction in this class goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so a row that conflicts with an existing one
   * replaces it instead of failing.
   */
  private final EntityInsertionAdapter<UserBO> __insertionAdapterOfUserBO;

  /**
   * Rewrites every column of the row whose _id matches the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter<UserBO> __updateAdapterOfUserBO;

  /**
   * Holds the statement that deletes all rows; clear acquires it and must release it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Insert binding, update binding and getAll all share this instance, so stored and read authList
   * values use the same JSON format.
   */
  private final UserAuthListConverter __userAuthListConverter = new UserAuthListConverter();

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBO = new EntityInsertionAdapter<UserBO>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an _id of 0 into NULL, so a UserBO with _id 0 leaves the key to SQLite. Any
        // other value, such as 5, is written as given and, under OR REPLACE, displaces a
        // conflicting row.
        return "INSERT OR REPLACE INTO `User` (`_id`,`userID`,`uuid`,`userKey`,`phone`,`areaCode`,`nickname`,`avatar`,`gender`,`isEditInfo`,`regTime`,`birthday`,`locate`,`hometown`,`authList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserBO value) {
        // Placeholder numbers follow the column order in the query above. _id is a primitive long
        // and is always bound; the nullable fields below are bound as NULL when absent instead of
        // being passed to bindString.
        statement.bindLong(1, value.get_id());
        if (value.getUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUuid());
        }
        if (value.getUserKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserKey());
        }
        if (value.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPhone());
        }
        if (value.getAreaCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAreaCode());
        }
        if (value.getNickname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getNickname());
        }
        if (value.getAvatar() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getAvatar());
        }
        if (value.getGender() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getGender());
        }
        final Integer _tmp;
        // A Boolean is stored as an integer: true becomes 1, false becomes 0, and null becomes
        // NULL.
        if (value.isEditInfo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isEditInfo() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (value.getRegTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRegTime());
        }
        if (value.getBirthday() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getBirthday());
        }
        if (value.getLocate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getLocate());
        }
        if (value.getHometown() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getHometown());
        }
        final String _tmp_1;
        // For a null list the converter returns an empty string, so the column holds "" rather
        // than NULL. getAll's fromJson turns "" back into null, so a null list reads back as null.
        _tmp_1 = __userAuthListConverter.toJson(value.getAuthList());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
      }
    };
    // Built but never kept or used.
    new EntityDeletionOrUpdateAdapter<UserBO>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserBO value) {
        statement.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfUserBO = new EntityDeletionOrUpdateAdapter<UserBO>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which leaves update's transaction
        // uncommitted. If no row has the given _id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `User` SET `_id` = ?,`userID` = ?,`uuid` = ?,`userKey` = ?,`phone` = ?,`areaCode` = ?,`nickname` = ?,`avatar` = ?,`gender` = ?,`isEditInfo` = ?,`regTime` = ?,`birthday` = ?,`locate` = ?,`hometown` = ?,`authList` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserBO value) {
        // Placeholders 1 to 15 are bound the same way as in the insert adapter. Any new column
        // must be added to both binders and to getAll.
        statement.bindLong(1, value.get_id());
        if (value.getUserID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUuid());
        }
        if (value.getUserKey() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserKey());
        }
        if (value.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPhone());
        }
        if (value.getAreaCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAreaCode());
        }
        if (value.getNickname() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getNickname());
        }
        if (value.getAvatar() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getAvatar());
        }
        if (value.getGender() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getGender());
        }
        final Integer _tmp;
        if (value.isEditInfo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isEditInfo() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (value.getRegTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getRegTime());
        }
        if (value.getBirthday() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getBirthday());
        }
        if (value.getLocate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getLocate());
        }
        if (value.getHometown() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getHometown());
        }
        final String _tmp_1;
        _tmp_1 = __userAuthListConverter.toJson(value.getAuthList());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        // The 16th placeholder is the WHERE key. Because column 1 also receives the same _id, an
        // update never moves a row to a different key.
        statement.bindLong(16, value.get_id());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table; clear has no way to limit which rows are deleted.
        final String _query = "delete from User";
        return _query;
      }
    };
    // Built but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from User where userID = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, since the auth list converter is created directly in this class rather
   * than supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long insertAndGetId(UserBO it) {
    // Room throws here if the call comes from inside a suspending transaction. A blocking call
    // there would not run on that transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserBO.insertAndReturnId(it);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. It is released in the
    // finally block even when the delete throws, so later calls can reuse it.
    SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement stays checked out until the
      // transaction has ended.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<UserBO> getAll() {
    final String _sql = "select * from User";
    // The query has no arguments, so 0 bind slots are requested from the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used as returned, without copying it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the order of columns in
      // select * does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfIsEditInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditInfo");
      final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
      final int _cursorIndexOfHometown = CursorUtil.getColumnIndexOrThrow(_cursor, "hometown");
      final int _cursorIndexOfAuthList = CursorUtil.getColumnIndexOrThrow(_cursor, "authList");
      // The list is sized to the row count. An empty table gives an empty list, never null.
      final List<UserBO> _result = new ArrayList<UserBO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserBO _item;
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final String _tmp_userID;
        // Each nullable text column is checked with isNull so that a SQL NULL becomes a null field
        // on the UserBO.
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _tmp_userID = null;
        } else {
          _tmp_userID = _cursor.getString(_cursorIndexOfUserID);
        }
        final String _tmp_uuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp_uuid = null;
        } else {
          _tmp_uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmp_userKey;
        if (_cursor.isNull(_cursorIndexOfUserKey)) {
          _tmp_userKey = null;
        } else {
          _tmp_userKey = _cursor.getString(_cursorIndexOfUserKey);
        }
        final String _tmp_phone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmp_phone = null;
        } else {
          _tmp_phone = _cursor.getString(_cursorIndexOfPhone);
        }
        final String _tmp_areaCode;
        if (_cursor.isNull(_cursorIndexOfAreaCode)) {
          _tmp_areaCode = null;
        } else {
          _tmp_areaCode = _cursor.getString(_cursorIndexOfAreaCode);
        }
        final String _tmp_nickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmp_nickname = null;
        } else {
          _tmp_nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmp_avatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp_avatar = null;
        } else {
          _tmp_avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmp_gender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmp_gender = null;
        } else {
          _tmp_gender = _cursor.getString(_cursorIndexOfGender);
        }
        final Boolean _tmp_isEditInfo;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsEditInfo)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditInfo);
        }
        if (_tmp_1 == null) {
          _tmp_isEditInfo = null;
        } else {
          // Any non-zero integer reads as true, so a stored 2 gives true, 0 gives false, and NULL
          // gives null.
          _tmp_isEditInfo = _tmp_1 != 0;
        }
        final String _tmp_regTime;
        if (_cursor.isNull(_cursorIndexOfRegTime)) {
          _tmp_regTime = null;
        } else {
          _tmp_regTime = _cursor.getString(_cursorIndexOfRegTime);
        }
        final String _tmp_birthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmp_birthday = null;
        } else {
          _tmp_birthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        final String _tmp_locate;
        if (_cursor.isNull(_cursorIndexOfLocate)) {
          _tmp_locate = null;
        } else {
          _tmp_locate = _cursor.getString(_cursorIndexOfLocate);
        }
        final String _tmp_hometown;
        if (_cursor.isNull(_cursorIndexOfHometown)) {
          _tmp_hometown = null;
        } else {
          _tmp_hometown = _cursor.getString(_cursorIndexOfHometown);
        }
        final ArrayList<UserAuthStatusBO> _tmp_authList;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuthList)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfAuthList);
        }
        // fromJson returns null for both NULL and an empty string, which matches the "" that the
        // insert and update binders store for a null list.
        _tmp_authList = __userAuthListConverter.fromJson(_tmp_3);
        // The constructor arguments must stay in the same order as the UserBO constructor's
        // parameters. Swapping two String columns would still compile but would mix up the fields.
        _item = new UserBO(_tmp_id,_tmp_userID,_tmp_uuid,_tmp_userKey,_tmp_phone,_tmp_areaCode,_tmp_nickname,_tmp_avatar,_tmp_gender,_tmp_isEditInfo,_tmp_regTime,_tmp_birthday,_tmp_locate,_tmp_hometown,_tmp_authList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is returned to its pool in the finally block,
      // even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(UserBO it) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this one entity and runs the UPDATE inside the transaction opened above.
      __updateAdapterOfUserBO.handle(it);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
