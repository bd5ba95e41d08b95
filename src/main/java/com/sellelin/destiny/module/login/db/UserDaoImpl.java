package com.sellelin.destiny.module.login.db;

import android.database.Cursor;

import androidx.room.d0;
import androidx.room.e0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.w0;
import androidx.room.z0.b;
import androidx.room.z0.c;

import com.sellelin.destiny.module.authentication.bean.UserAuthStatusBO;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.login.db.converter.UserAuthListConverter;

import f.s.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style data access for the `User` table. It builds every statement and adapter once, in the
 * constructor, and keeps one converter for the `authList` JSON column.
 */
public final class UserDaoImpl implements UserDao {
  private final q0 __db;

  private final e0<UserBO> __insertionAdapterOfUserBO;

  private final d0<UserBO> __updateAdapterOfUserBO;

  private final w0 __preparedStmtOfClear;

  private final UserAuthListConverter __userAuthListConverter = new UserAuthListConverter();

  public UserDaoImpl(q0 __db) {
    this.__db = __db;
    // The insert uses INSERT OR REPLACE, so a row that collides on a unique key is replaced rather
    // than rejected.
    this.__insertionAdapterOfUserBO = new e0<UserBO>(__db) {
      @Override
      public String d() {
        // `nullif(?, 0)` stores an `_id` of 0 as NULL, so an unsaved entity with id 0 never writes
        // the literal key 0.
        return "INSERT OR REPLACE INTO `User` (`_id`,`userID`,`uuid`,`userKey`,`phone`,`areaCode`,`nickname`,`avatar`,`gender`,`isEditInfo`,`regTime`,`birthday`,`locate`,`hometown`,`authList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indexes 1 to 15 follow the column list in the SQL above. Reordering either one
      // without the other shifts every value into the wrong column.
      @Override
      public void g(f_2 statement, UserBO value) {
        statement.Z(1, value.get_id());
        if (value.getUserID() == null) {
          statement.h0(2);
        } else {
          statement.Q(2, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.h0(3);
        } else {
          statement.Q(3, value.getUuid());
        }
        if (value.getUserKey() == null) {
          statement.h0(4);
        } else {
          statement.Q(4, value.getUserKey());
        }
        if (value.getPhone() == null) {
          statement.h0(5);
        } else {
          statement.Q(5, value.getPhone());
        }
        if (value.getAreaCode() == null) {
          statement.h0(6);
        } else {
          statement.Q(6, value.getAreaCode());
        }
        if (value.getNickname() == null) {
          statement.h0(7);
        } else {
          statement.Q(7, value.getNickname());
        }
        if (value.getAvatar() == null) {
          statement.h0(8);
        } else {
          statement.Q(8, value.getAvatar());
        }
        if (value.getGender() == null) {
          statement.h0(9);
        } else {
          statement.Q(9, value.getGender());
        }
        // A nullable Boolean is stored as NULL, 1 or 0, so "unknown" stays distinct from false.
        final Integer _tmp;
        if (value.isEditInfo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isEditInfo() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.h0(10);
        } else {
          statement.Z(10, _tmp);
        }
        if (value.getRegTime() == null) {
          statement.h0(11);
        } else {
          statement.Q(11, value.getRegTime());
        }
        if (value.getBirthday() == null) {
          statement.h0(12);
        } else {
          statement.Q(12, value.getBirthday());
        }
        if (value.getLocate() == null) {
          statement.h0(13);
        } else {
          statement.Q(13, value.getLocate());
        }
        if (value.getHometown() == null) {
          statement.h0(14);
        } else {
          statement.Q(14, value.getHometown());
        }
        // `toJson` turns a null list into an empty string, so this column gets "" rather than NULL
        // for a missing list.
        final String _tmp_1;
        _tmp_1 = __userAuthListConverter.toJson(value.getAuthList());
        if (_tmp_1 == null) {
          statement.h0(15);
        } else {
          statement.Q(15, _tmp_1);
        }
      }
    };
    // Built but never kept or used.
    new d0<UserBO>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `User` WHERE `_id` = ?";
      }

      @Override
      public void g(f_2 statement, UserBO value) {
        statement.Z(1, value.get_id());
      }
    };
    // UPDATE OR ABORT matches on `_id`. If no row has that id, nothing changes and no row is
    // added.
    this.__updateAdapterOfUserBO = new d0<UserBO>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `User` SET `_id` = ?,`userID` = ?,`uuid` = ?,`userKey` = ?,`phone` = ?,`areaCode` = ?,`nickname` = ?,`avatar` = ?,`gender` = ?,`isEditInfo` = ?,`regTime` = ?,`birthday` = ?,`locate` = ?,`hometown` = ?,`authList` = ? WHERE `_id` = ?";
      }

      // Indexes 1 to 15 bind in the same order as the insert. Index 16 fills the WHERE clause.
      @Override
      public void g(f_2 statement, UserBO value) {
        statement.Z(1, value.get_id());
        if (value.getUserID() == null) {
          statement.h0(2);
        } else {
          statement.Q(2, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.h0(3);
        } else {
          statement.Q(3, value.getUuid());
        }
        if (value.getUserKey() == null) {
          statement.h0(4);
        } else {
          statement.Q(4, value.getUserKey());
        }
        if (value.getPhone() == null) {
          statement.h0(5);
        } else {
          statement.Q(5, value.getPhone());
        }
        if (value.getAreaCode() == null) {
          statement.h0(6);
        } else {
          statement.Q(6, value.getAreaCode());
        }
        if (value.getNickname() == null) {
          statement.h0(7);
        } else {
          statement.Q(7, value.getNickname());
        }
        if (value.getAvatar() == null) {
          statement.h0(8);
        } else {
          statement.Q(8, value.getAvatar());
        }
        if (value.getGender() == null) {
          statement.h0(9);
        } else {
          statement.Q(9, value.getGender());
        }
        final Integer _tmp;
        if (value.isEditInfo() == null) {
          _tmp = null;
        } else {
          _tmp = value.isEditInfo() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.h0(10);
        } else {
          statement.Z(10, _tmp);
        }
        if (value.getRegTime() == null) {
          statement.h0(11);
        } else {
          statement.Q(11, value.getRegTime());
        }
        if (value.getBirthday() == null) {
          statement.h0(12);
        } else {
          statement.Q(12, value.getBirthday());
        }
        if (value.getLocate() == null) {
          statement.h0(13);
        } else {
          statement.Q(13, value.getLocate());
        }
        if (value.getHometown() == null) {
          statement.h0(14);
        } else {
          statement.Q(14, value.getHometown());
        }
        final String _tmp_1;
        _tmp_1 = __userAuthListConverter.toJson(value.getAuthList());
        if (_tmp_1 == null) {
          statement.h0(15);
        } else {
          statement.Q(15, _tmp_1);
        }
        // Index 16 repeats `_id` from index 1. Because both get the same value, `_id` is rewritten
        // to itself and the key never moves.
        statement.Z(16, value.get_id());
      }
    };
    // This query has no WHERE clause and removes every row in `User`.
    this.__preparedStmtOfClear = new w0(__db) {
      @Override
      public String d() {
        final String _query = "delete from User";
        return _query;
      }
    };
    // Built but never kept or used.
    new w0(__db) {
      @Override
      public String d() {
        final String _query = "delete from User where userID = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list. The auth list converter is a field created here, not something supplied
   * from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * With REPLACE semantics, inserting a user whose key already exists overwrites the stored row.
   */
  @Override
  public Long insertAndGetId(UserBO it) {
    __db.b();
    __db.c();
    try {
      long _result = __insertionAdapterOfUserBO.j(it);
      __db.y();
      return _result;
    } finally {
      __db.g();
    }
  }

  /**
   * The statement is obtained before the try. The finally hands it back after the closing call, so
   * that happens even when execution throws.
   */
  @Override
  public void clear() {
    __db.b();
    f_2 _stmt = __preparedStmtOfClear.a();
    __db.c();
    try {
      _stmt.p();
      __db.y();
    } finally {
      __db.g();
      __preparedStmtOfClear.f(_stmt);
    }
  }

  /**
   * Reads every row, in no stated order. An empty table gives an empty list, never null.
   */
  @Override
  public List<UserBO> getAll() {
    final String _sql = "select * from User";
    final t0 _statement = t0.c(_sql, 0);
    __db.b();
    final Cursor _cursor = c.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b.e(_cursor, "_id");
      final int _cursorIndexOfUserID = b.e(_cursor, "userID");
      final int _cursorIndexOfUuid = b.e(_cursor, "uuid");
      final int _cursorIndexOfUserKey = b.e(_cursor, "userKey");
      final int _cursorIndexOfPhone = b.e(_cursor, "phone");
      final int _cursorIndexOfAreaCode = b.e(_cursor, "areaCode");
      final int _cursorIndexOfNickname = b.e(_cursor, "nickname");
      final int _cursorIndexOfAvatar = b.e(_cursor, "avatar");
      final int _cursorIndexOfGender = b.e(_cursor, "gender");
      final int _cursorIndexOfIsEditInfo = b.e(_cursor, "isEditInfo");
      final int _cursorIndexOfRegTime = b.e(_cursor, "regTime");
      final int _cursorIndexOfBirthday = b.e(_cursor, "birthday");
      final int _cursorIndexOfLocate = b.e(_cursor, "locate");
      final int _cursorIndexOfHometown = b.e(_cursor, "hometown");
      final int _cursorIndexOfAuthList = b.e(_cursor, "authList");
      // Sized from the cursor's row count so the list does not grow while rows are added. For
      // example, 3 rows give capacity 3.
      final List<UserBO> _result = new ArrayList<UserBO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserBO _item;
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final String _tmp_userID;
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
        // Any nonzero stored integer reads back as true and 0 as false. NULL stays null.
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
        // Both NULL and "" in the column come back as a null list. A null list therefore survives
        // the write-then-read round trip as null.
        _tmp_authList = __userAuthListConverter.fromJson(_tmp_3);
        _item = new UserBO(_tmp_id,_tmp_userID,_tmp_uuid,_tmp_userKey,_tmp_phone,_tmp_areaCode,_tmp_nickname,_tmp_avatar,_tmp_gender,_tmp_isEditInfo,_tmp_regTime,_tmp_birthday,_tmp_locate,_tmp_hometown,_tmp_authList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement on every exit, including a throw from the JSON
      // converter.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the single-row update. A missing `_id` is not an error here.
   */
  @Override
  public void update(UserBO it) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfUserBO.h(it);
      __db.y();
    } finally {
      __db.g();
    }
  }
}
