/*
 * Stores and loads MsgChannelBean rows in the MsgChannelBean table through Room, and deletes,
 * updates and single-row lookups all identify a row by its userID and account pair. Writes go
 * through three adapters built once in the constructor: an insert that replaces on conflict, a
 * delete and an update. Each write runs inside its own transaction, so a failure leaves no partial
 * change. The three lookups bind their arguments into pooled query objects, map each cursor row
 * onto a new bean column by column, and close the cursor and release the query in a finally block.
 * The extension and groupInfo values pass through the two converter fields in both directions.
 */
package com.sellelin.destiny.module.login.db.channel;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellelin.destiny.module.login.db.converter.GroupInfoConverter;
import com.sellelin.destiny.module.login.db.converter.MapConverter;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MsgChannelDao for one RoomDatabase and keeps no rows of its own, so each call reads
 * or writes the database directly; an instance carries only the adapters and converters.
 */
public final class MsgChannelDaoImpl implements MsgChannelDao {
  /**
   * Shared by all adapters and queries; every public method except emptyList first calls
   * assertNotSuspendingTransaction on it, a Room check that fails if a suspending transaction is
   * active.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 26 columns with INSERT OR REPLACE, so inserting a bean that conflicts with a stored
   * row on the table's key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<MsgChannelBean> __insertionAdapterOfMsgChannelBean;

  /**
   * Deletes by the userID and account pair only; every other field of the passed bean is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MsgChannelBean> __deletionAdapterOfMsgChannelBean;

  /**
   * Rewrites all 26 columns of the row found by userID and account, using UPDATE OR ABORT so a
   * constraint conflict fails the statement rather than replacing another row.
   */
  private final EntityDeletionOrUpdateAdapter<MsgChannelBean> __updateAdapterOfMsgChannelBean;

  /**
   * One converter instance per DAO, shared by all writes and reads. It turns the extension value
   * into a single text column and back, so toJson() and fromJson() must stay inverse to each other.
   */
  private final MapConverter extensionConverter =new MapConverter();

  /**
   * Same pattern for groupInfo: stored as one text column, so a row written with one encoding must
   * still be readable by fromJson().
   */
  private final GroupInfoConverter groupInfoConverter =new GroupInfoConverter();

  /**
   * Builds the three adapters against the given database; the converter fields are initialized
   * before this body runs, so the anonymous bind methods can use them on the first write.
   */
  public MsgChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgChannelBean = new EntityInsertionAdapter<MsgChannelBean>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: bind() below must fill index 1 with
        // userID through index 26 with groupInfo in exactly this order, and a new column has to be
        // added here, in bind(), in the update query and in each of the three readers.
        return "INSERT OR REPLACE INTO `MsgChannelBean` (`userID`,`uuid`,`account`,`nickname`,`message`,`avatar`,`age`,`gender`,`postTime`,`topTime`,`unreadCount`,`extension`,`firstMessageText`,`guardianType`,`msgTopLevel`,`realLocate`,`hasDing`,`isRemoteRead`,`fromAccount`,`serverId`,`isRoseLove`,`level`,`showReadStatus`,`msgType`,`groupID`,`groupInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MsgChannelBean value) {
        // Each nullable string goes through bindNull when null and bindString otherwise, so
        // bindString is only ever given a non-null value and a null field is stored as SQL NULL.
        if (value.getUserID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUuid());
        }
        if (value.getAccount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAccount());
        }
        if (value.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNickname());
        }
        if (value.getMessage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMessage());
        }
        if (value.getAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatar());
        }
        // Primitive fields need no null check and are all bound with bindLong; an int such as age
        // widens to a long unchanged, so an age of 25 is stored as 25.
        statement.bindLong(7, value.getAge());
        statement.bindLong(8, value.getGender());
        statement.bindLong(9, value.getPostTime());
        statement.bindLong(10, value.getTopTime());
        statement.bindLong(11, value.getUnreadCount());
        // The converter may return null, which is stored as SQL NULL. The readers hand that NULL
        // back to fromJson() rather than skipping it.
        final String _tmp = extensionConverter.toJson(value.getExtension());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
        if (value.getFirstMessageText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getFirstMessageText());
        }
        statement.bindLong(14, value.getGuardianType());
        statement.bindLong(15, value.getMsgTopLevel());
        if (value.getRealLocate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getRealLocate());
        }
        statement.bindLong(17, value.getHasDing());
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any nonzero
        // value back into true.
        final int _tmp_1 = value.isRemoteRead() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        if (value.getFromAccount() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getFromAccount());
        }
        // serverId is bound as a long and read back with getLong, so its full 64-bit range
        // survives the round trip.
        statement.bindLong(20, value.getServerId());
        final int _tmp_2 = value.isRoseLove() ? 1 : 0;
        statement.bindLong(21, _tmp_2);
        statement.bindLong(22, value.getLevel());
        final int _tmp_3 = value.getShowReadStatus() ? 1 : 0;
        statement.bindLong(23, _tmp_3);
        statement.bindLong(24, value.getMsgType());
        if (value.getGroupID() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getGroupID());
        }
        // Placeholder 26 is the last one in the insert; the converter output is bound here the
        // same way extension is at 12.
        final String _tmp_4 = groupInfoConverter.toJson(value.getGroupInfo());
        if (_tmp_4 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfMsgChannelBean = new EntityDeletionOrUpdateAdapter<MsgChannelBean>(__db) {
      @Override
      public String createQuery() {
        // Matching uses SQL equality, which is never true against NULL, so a bean whose userID or
        // account is null deletes no row even if a stored row also holds NULL there.
        return "DELETE FROM `MsgChannelBean` WHERE `userID` = ? AND `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MsgChannelBean value) {
        // Only the two key fields are bound, in the order of the WHERE clause: userID to 1 and
        // account to 2.
        if (value.getUserID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserID());
        }
        if (value.getAccount() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount());
        }
      }
    };
    this.__updateAdapterOfMsgChannelBean = new EntityDeletionOrUpdateAdapter<MsgChannelBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 26 fill the SET list in the same order as the insert, and 27 and 28
        // fill the WHERE clause; with OR ABORT a constraint violation throws, and the transaction
        // in update() then rolls back.
        return "UPDATE OR ABORT `MsgChannelBean` SET `userID` = ?,`uuid` = ?,`account` = ?,`nickname` = ?,`message` = ?,`avatar` = ?,`age` = ?,`gender` = ?,`postTime` = ?,`topTime` = ?,`unreadCount` = ?,`extension` = ?,`firstMessageText` = ?,`guardianType` = ?,`msgTopLevel` = ?,`realLocate` = ?,`hasDing` = ?,`isRemoteRead` = ?,`fromAccount` = ?,`serverId` = ?,`isRoseLove` = ?,`level` = ?,`showReadStatus` = ?,`msgType` = ?,`groupID` = ?,`groupInfo` = ? WHERE `userID` = ? AND `account` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MsgChannelBean value) {
        // Indices 1 to 26 repeat the insertion binding field for field, so a change to one must be
        // mirrored in the other.
        if (value.getUserID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserID());
        }
        if (value.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUuid());
        }
        if (value.getAccount() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAccount());
        }
        if (value.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNickname());
        }
        if (value.getMessage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getMessage());
        }
        if (value.getAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatar());
        }
        statement.bindLong(7, value.getAge());
        statement.bindLong(8, value.getGender());
        statement.bindLong(9, value.getPostTime());
        statement.bindLong(10, value.getTopTime());
        statement.bindLong(11, value.getUnreadCount());
        final String _tmp = extensionConverter.toJson(value.getExtension());
        if (_tmp == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp);
        }
        if (value.getFirstMessageText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getFirstMessageText());
        }
        statement.bindLong(14, value.getGuardianType());
        statement.bindLong(15, value.getMsgTopLevel());
        if (value.getRealLocate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getRealLocate());
        }
        statement.bindLong(17, value.getHasDing());
        final int _tmp_1 = value.isRemoteRead() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        if (value.getFromAccount() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getFromAccount());
        }
        statement.bindLong(20, value.getServerId());
        final int _tmp_2 = value.isRoseLove() ? 1 : 0;
        statement.bindLong(21, _tmp_2);
        statement.bindLong(22, value.getLevel());
        final int _tmp_3 = value.getShowReadStatus() ? 1 : 0;
        statement.bindLong(23, _tmp_3);
        statement.bindLong(24, value.getMsgType());
        if (value.getGroupID() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getGroupID());
        }
        final String _tmp_4 = groupInfoConverter.toJson(value.getGroupInfo());
        if (_tmp_4 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_4);
        }
        // The WHERE values come from the same bean as the SET values, so an update can't move a
        // row to a new key: if the bean's userID or account differs from every stored row, nothing
        // matches and nothing changes.
        if (value.getUserID() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, value.getUserID());
        }
        if (value.getAccount() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getAccount());
        }
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every item is written or, if any insert
   * throws, none is; an empty list commits an empty transaction. Two items that conflict on the
   * table's key leave the later one stored, since each insert replaces the row before it.
   */
  @Override
  public void insertAll(final List<MsgChannelBean> itemList) {
    __db.assertNotSuspendingTransaction();
    // beginTransaction, setTransactionSuccessful and endTransaction must stay in this order:
    // endTransaction in the finally block commits only when setTransactionSuccessful ran, so an
    // exception from the adapter skips that call and the work rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgChannelBean.insert(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one bean with the same replace-on-conflict insert in its own transaction; many calls
   * cost one transaction each, where insertAll uses one for the whole list.
   */
  @Override
  public void saveMsgChannel(final MsgChannelBean channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgChannelBean.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each item by its userID and account in one transaction; items with no matching row are
   * skipped without error.
   */
  @Override
  public void deleteAll(final List<MsgChannelBean> itemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per item and returns the total affected-row count,
      // which is discarded here.
      __deletionAdapterOfMsgChannelBean.handleMultiple(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-bean form of deleteAll; a bean that matches no row still commits normally.
   */
  @Override
  public void delete(final MsgChannelBean channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMsgChannelBean.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row matching the bean's userID and account; a missing row is not an error and
   * nothing is written, while saveMsgChannel's insert is the call that creates a row.
   */
  @Override
  public void update(final MsgChannelBean channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMsgChannelBean.handle(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose userID and account equal the arguments, or null when none match.
   * The signature lists account first, yet account binds to placeholder 2: getChannel("a1", "u1")
   * runs the query with userID = 'u1' and account = 'a1'.
   */
  @Override
  public MsgChannelBean getChannel(final String account, final String userID) {
    final String _sql = "select * from MsgChannelBean where userID = ? and account = ?";
    // acquire takes a statement from Room's shared pool sized for 2 arguments; release() in the
    // finally block hands it back, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null argument binds NULL, which no row equals, so getChannel returns null whenever either
    // argument is null.
    if (userID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userID);
    }
    if (account == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, account);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor returned here is closed in the finally block below even if mapping a column
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than position, so the order of select * doesn't matter,
      // but a missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postTime");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfFirstMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "firstMessageText");
      final int _cursorIndexOfGuardianType = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianType");
      final int _cursorIndexOfMsgTopLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTopLevel");
      final int _cursorIndexOfRealLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "realLocate");
      final int _cursorIndexOfHasDing = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDing");
      final int _cursorIndexOfIsRemoteRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoteRead");
      final int _cursorIndexOfFromAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAccount");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsRoseLove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoseLove");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfShowReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showReadStatus");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final MsgChannelBean _result;
      // Only the first row is mapped; if several rows share the same userID and account, which one
      // comes first is not fixed because the query has no order by.
      if(_cursor.moveToFirst()) {
        _result = new MsgChannelBean();
        // Nullable text columns are checked with isNull first and mapped to null, mirroring the
        // bindNull branches on the write side.
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _result.setUserID(null);
        } else {
          _result.setUserID(_cursor.getString(_cursorIndexOfUserID));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _result.setAccount(null);
        } else {
          _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _result.setNickname(null);
        } else {
          _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.setMessage(null);
        } else {
          _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.setAvatar(null);
        } else {
          _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        // Numeric columns are read with getInt or getLong to match the bean's field types;
        // postTime, topTime and serverId use getLong so values beyond the int range are kept.
        _result.setAge(_cursor.getInt(_cursorIndexOfAge));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setPostTime(_cursor.getLong(_cursorIndexOfPostTime));
        _result.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
        _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtension);
        }
        // fromJson() receives null for a NULL column, and whatever it returns is stored on the bean
        // unchanged.
        _result.setExtension(extensionConverter.fromJson(_tmp));
        if (_cursor.isNull(_cursorIndexOfFirstMessageText)) {
          _result.setFirstMessageText(null);
        } else {
          _result.setFirstMessageText(_cursor.getString(_cursorIndexOfFirstMessageText));
        }
        _result.setGuardianType(_cursor.getInt(_cursorIndexOfGuardianType));
        _result.setMsgTopLevel(_cursor.getInt(_cursorIndexOfMsgTopLevel));
        if (_cursor.isNull(_cursorIndexOfRealLocate)) {
          _result.setRealLocate(null);
        } else {
          _result.setRealLocate(_cursor.getString(_cursorIndexOfRealLocate));
        }
        _result.setHasDing(_cursor.getInt(_cursorIndexOfHasDing));
        final int _tmp_1;
        // Booleans come back from the stored integers: 1 gives true, 0 gives false, and any other
        // nonzero value also gives true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoteRead);
        _result.setRemoteRead(_tmp_1 != 0);
        if (_cursor.isNull(_cursorIndexOfFromAccount)) {
          _result.setFromAccount(null);
        } else {
          _result.setFromAccount(_cursor.getString(_cursorIndexOfFromAccount));
        }
        _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoseLove);
        _result.setRoseLove(_tmp_2 != 0);
        _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowReadStatus);
        _result.setShowReadStatus(_tmp_3 != 0);
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _result.setGroupID(null);
        } else {
          _result.setGroupID(_cursor.getString(_cursorIndexOfGroupID));
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGroupInfo);
        }
        // groupInfo is decoded last, after groupID, and the converter's result goes straight onto
        // the bean, null included.
        _result.setGroupInfo(groupInfoConverter.fromJson(_tmp_4));
      } else {
        // No matching row gives null rather than an empty bean, so callers must check the result
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen on every path, including exceptions
      // thrown by the converters.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a row by userID and a group ID that must equal both the account and the groupID columns.
   * For example, getGroupChannel("g7", "u1") returns only a row with userID 'u1', account 'g7' and
   * groupID 'g7'; a row with account 'a2' and groupID 'g7' is not returned.
   */
  @Override
  public MsgChannelBean getGroupChannel(final String groupID, final String userID) {
    final String _sql = "select * from MsgChannelBean where userID = ? and account = ? and groupID = ?";
    // Three placeholders are acquired though the method takes two arguments, because groupID is
    // bound twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userID);
    }
    // the group ID is matched against both the account and the groupID column
    if (groupID == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, groupID);
    }
    // A null groupID binds NULL to both placeholders, so no row can match and the method returns
    // null.
    if (groupID == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, groupID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postTime");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfFirstMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "firstMessageText");
      final int _cursorIndexOfGuardianType = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianType");
      final int _cursorIndexOfMsgTopLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTopLevel");
      final int _cursorIndexOfRealLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "realLocate");
      final int _cursorIndexOfHasDing = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDing");
      final int _cursorIndexOfIsRemoteRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoteRead");
      final int _cursorIndexOfFromAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAccount");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsRoseLove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoseLove");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfShowReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showReadStatus");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      final MsgChannelBean _result;
      // Mapping from here on matches getChannel field for field; a change to one reader's column
      // handling has to be repeated in the other two.
      if(_cursor.moveToFirst()) {
        _result = new MsgChannelBean();
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _result.setUserID(null);
        } else {
          _result.setUserID(_cursor.getString(_cursorIndexOfUserID));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.setUuid(null);
        } else {
          _result.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _result.setAccount(null);
        } else {
          _result.setAccount(_cursor.getString(_cursorIndexOfAccount));
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _result.setNickname(null);
        } else {
          _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.setMessage(null);
        } else {
          _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.setAvatar(null);
        } else {
          _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        _result.setAge(_cursor.getInt(_cursorIndexOfAge));
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setPostTime(_cursor.getLong(_cursorIndexOfPostTime));
        _result.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
        _result.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtension);
        }
        _result.setExtension(extensionConverter.fromJson(_tmp));
        if (_cursor.isNull(_cursorIndexOfFirstMessageText)) {
          _result.setFirstMessageText(null);
        } else {
          _result.setFirstMessageText(_cursor.getString(_cursorIndexOfFirstMessageText));
        }
        _result.setGuardianType(_cursor.getInt(_cursorIndexOfGuardianType));
        _result.setMsgTopLevel(_cursor.getInt(_cursorIndexOfMsgTopLevel));
        if (_cursor.isNull(_cursorIndexOfRealLocate)) {
          _result.setRealLocate(null);
        } else {
          _result.setRealLocate(_cursor.getString(_cursorIndexOfRealLocate));
        }
        _result.setHasDing(_cursor.getInt(_cursorIndexOfHasDing));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoteRead);
        _result.setRemoteRead(_tmp_1 != 0);
        if (_cursor.isNull(_cursorIndexOfFromAccount)) {
          _result.setFromAccount(null);
        } else {
          _result.setFromAccount(_cursor.getString(_cursorIndexOfFromAccount));
        }
        _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoseLove);
        _result.setRoseLove(_tmp_2 != 0);
        _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowReadStatus);
        _result.setShowReadStatus(_tmp_3 != 0);
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _result.setGroupID(null);
        } else {
          _result.setGroupID(_cursor.getString(_cursorIndexOfGroupID));
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGroupInfo);
        }
        _result.setGroupInfo(groupInfoConverter.fromJson(_tmp_4));
      } else {
        // As in getChannel, null signals that no row matched.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The argument named account is compared with the userID column, so the result holds every row
   * stored under that userID, newest postTime first. A null argument or no matching rows gives an
   * empty list, never null.
   */
  @Override
  public List<MsgChannelBean> getAllMsgChannel(final String account) {
    // Sorting by postTime desc puts larger timestamps first; rows with equal postTime have no
    // fixed order between them.
    final String _sql = "select * from MsgChannelBean where userID = ? order by postTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (account == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, account);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postTime");
      final int _cursorIndexOfTopTime = CursorUtil.getColumnIndexOrThrow(_cursor, "topTime");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
      final int _cursorIndexOfFirstMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "firstMessageText");
      final int _cursorIndexOfGuardianType = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianType");
      final int _cursorIndexOfMsgTopLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTopLevel");
      final int _cursorIndexOfRealLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "realLocate");
      final int _cursorIndexOfHasDing = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDing");
      final int _cursorIndexOfIsRemoteRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoteRead");
      final int _cursorIndexOfFromAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAccount");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfIsRoseLove = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoseLove");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfShowReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showReadStatus");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "groupID");
      final int _cursorIndexOfGroupInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "groupInfo");
      // The list is presized to the cursor's row count, so adding every row needs no growth.
      final List<MsgChannelBean> _result = new ArrayList<MsgChannelBean>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row from the first
      // and returns false once past the last.
      while(_cursor.moveToNext()) {
        final MsgChannelBean _item;
        // Each row gets its own new bean, so callers may keep or change the returned beans
        // independently of one another.
        _item = new MsgChannelBean();
        if (_cursor.isNull(_cursorIndexOfUserID)) {
          _item.setUserID(null);
        } else {
          _item.setUserID(_cursor.getString(_cursorIndexOfUserID));
        }
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.setUuid(null);
        } else {
          _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
        }
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _item.setAccount(null);
        } else {
          _item.setAccount(_cursor.getString(_cursorIndexOfAccount));
        }
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item.setNickname(null);
        } else {
          _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.setMessage(null);
        } else {
          _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.setAvatar(null);
        } else {
          _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        _item.setAge(_cursor.getInt(_cursorIndexOfAge));
        _item.setGender(_cursor.getInt(_cursorIndexOfGender));
        _item.setPostTime(_cursor.getLong(_cursorIndexOfPostTime));
        _item.setTopTime(_cursor.getLong(_cursorIndexOfTopTime));
        _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfExtension)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfExtension);
        }
        // The shared extension converter is called once per row, so a result of n rows calls
        // fromJson n times.
        _item.setExtension(extensionConverter.fromJson(_tmp));
        if (_cursor.isNull(_cursorIndexOfFirstMessageText)) {
          _item.setFirstMessageText(null);
        } else {
          _item.setFirstMessageText(_cursor.getString(_cursorIndexOfFirstMessageText));
        }
        _item.setGuardianType(_cursor.getInt(_cursorIndexOfGuardianType));
        _item.setMsgTopLevel(_cursor.getInt(_cursorIndexOfMsgTopLevel));
        if (_cursor.isNull(_cursorIndexOfRealLocate)) {
          _item.setRealLocate(null);
        } else {
          _item.setRealLocate(_cursor.getString(_cursorIndexOfRealLocate));
        }
        _item.setHasDing(_cursor.getInt(_cursorIndexOfHasDing));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoteRead);
        _item.setRemoteRead(_tmp_1 != 0);
        if (_cursor.isNull(_cursorIndexOfFromAccount)) {
          _item.setFromAccount(null);
        } else {
          _item.setFromAccount(_cursor.getString(_cursorIndexOfFromAccount));
        }
        _item.setServerId(_cursor.getLong(_cursorIndexOfServerId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoseLove);
        _item.setRoseLove(_tmp_2 != 0);
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShowReadStatus);
        _item.setShowReadStatus(_tmp_3 != 0);
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        if (_cursor.isNull(_cursorIndexOfGroupID)) {
          _item.setGroupID(null);
        } else {
          _item.setGroupID(_cursor.getString(_cursorIndexOfGroupID));
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGroupInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGroupInfo);
        }
        _item.setGroupInfo(groupInfoConverter.fromJson(_tmp_4));
        // Items are appended in cursor order, which keeps the descending postTime order from the
        // query.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs here even if a converter throws partway through the list, and the partly
      // built list is then dropped.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException; nothing in this class calls it.
   */
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
