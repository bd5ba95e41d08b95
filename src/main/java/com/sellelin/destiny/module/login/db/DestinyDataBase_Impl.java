/*
 * Builds and checks the SQLite schema behind DestinyDataBase and hands out its two DAOs. When Room
 * opens the file, the RoomOpenHelper callback creates both tables on a fresh file and compares the
 * identity hash in room_master_table with the one given here. After creating or migrating the file
 * it checks the real columns with onValidateSchema, so the create statements, the validation maps
 * and the entity classes must change together. The invalidation tracker watches both tables so
 * observers learn of writes, clearAllTables empties them in one transaction, and each DAO is built
 * once per database instance.
 */
package com.sellelin.destiny.module.login.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sellelin.destiny.module.login.db.channel.MsgChannelDao;
import com.sellelin.destiny.module.login.db.channel.MsgChannelDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DestinyDataBase as Room's annotation processor would make it (this build runs none): the schema
 * of the two tables that UserDaoImpl and MsgChannelDaoImpl read and write, its check when the file
 * is opened, and the DAOs. Room.databaseBuilder finds this class by its name. Version 1: a file
 * of another schema is rejected by the identity check.
 */
public final class DestinyDataBase_Impl extends DestinyDataBase {
  /**
   * Built lazily by getMsgChannelDao(); volatile so that a thread skipping the lock still sees a
   * fully published DAO.
   */
  private volatile MsgChannelDao _msgChannelDao;

  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version; a file at another version goes through migration. The two
    // hash arguments must equal the hash that createAllTables writes into room_master_table, or
    // the open check rejects the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column order and types here are what onValidateSchema expects: _id is the only NOT NULL
        // column, the boxed isEditInfo becomes a nullable INTEGER, and authList is a single TEXT
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` TEXT, `uuid` TEXT, `userKey` TEXT, `phone` TEXT, `areaCode` TEXT, `nickname` TEXT, `avatar` TEXT, `gender` TEXT, `isEditInfo` INTEGER, `regTime` TEXT, `birthday` TEXT, `locate` TEXT, `hometown` TEXT, `authList` TEXT)");
        // The key is the pair (userID, account), so rows with different userID values coexist and
        // each pair appears once; every INTEGER column is NOT NULL, while the TEXT columns other
        // than the key may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MsgChannelBean` (`userID` TEXT NOT NULL, `uuid` TEXT, `account` TEXT NOT NULL, `nickname` TEXT, `message` TEXT, `avatar` TEXT, `age` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `postTime` INTEGER NOT NULL, `topTime` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `extension` TEXT, `firstMessageText` TEXT, `guardianType` INTEGER NOT NULL, `msgTopLevel` INTEGER NOT NULL, `realLocate` TEXT, `hasDing` INTEGER NOT NULL, `isRemoteRead` INTEGER NOT NULL, `fromAccount` TEXT, `serverId` INTEGER NOT NULL, `isRoseLove` INTEGER NOT NULL, `level` INTEGER NOT NULL, `showReadStatus` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `groupID` TEXT, `groupInfo` TEXT, PRIMARY KEY(`userID`, `account`))");
        // The identity hash stored here is read back on later opens and compared with the one
        // passed to RoomOpenHelper; INSERT OR REPLACE keeps a single row for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b063f4b8672abe643e536129241e2ea')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before the callbacks are notified, so they see the emptied file;
        // RoomOpenHelper then recreates the tables through createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `MsgChannelBean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback
        // that queries through the database already has its writes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the triggers Room keeps for FTS tables before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are the name, the SQL type, not-null, the position in the primary
        // key (0 when the column is not part of it) and the default. The capacity 15 is the number
        // of columns.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(15);
        _columnsUser.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userKey", new TableInfo.Column("userKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isEditInfo", new TableInfo.Column("isEditInfo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("regTime", new TableInfo.Column("regTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("locate", new TableInfo.Column("locate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("hometown", new TableInfo.Column("hometown", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("authList", new TableInfo.Column("authList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // TableInfo.equals compares columns, foreign keys and indices; any difference fails the
        // open, and the message carries both the expected and the found table.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.sellelin.destiny.module.login.bean.UserBO).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsMsgChannelBean = new HashMap<String, TableInfo.Column>(26);
        _columnsMsgChannelBean.put("userID", new TableInfo.Column("userID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Positions 1 for userID and 2 for account follow the order of PRIMARY KEY(`userID`,
        // `account`) in the create statement.
        _columnsMsgChannelBean.put("account", new TableInfo.Column("account", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("postTime", new TableInfo.Column("postTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("topTime", new TableInfo.Column("topTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("firstMessageText", new TableInfo.Column("firstMessageText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("guardianType", new TableInfo.Column("guardianType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("msgTopLevel", new TableInfo.Column("msgTopLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("realLocate", new TableInfo.Column("realLocate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("hasDing", new TableInfo.Column("hasDing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("isRemoteRead", new TableInfo.Column("isRemoteRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("fromAccount", new TableInfo.Column("fromAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("isRoseLove", new TableInfo.Column("isRoseLove", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("showReadStatus", new TableInfo.Column("showReadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("groupID", new TableInfo.Column("groupID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMsgChannelBean.put("groupInfo", new TableInfo.Column("groupInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMsgChannelBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMsgChannelBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMsgChannelBean = new TableInfo("MsgChannelBean", _columnsMsgChannelBean, _foreignKeysMsgChannelBean, _indicesMsgChannelBean);
        final TableInfo _existingMsgChannelBean = TableInfo.read(_db, "MsgChannelBean");
        if (! _infoMsgChannelBean.equals(_existingMsgChannelBean)) {
          return new RoomOpenHelper.ValidationResult(false, "MsgChannelBean(com.sellelin.destiny.module.message.bean.MsgChannelBean).\n"
                  + " Expected:\n" + _infoMsgChannelBean + "\n"
                  + " Found:\n" + _existingMsgChannelBean);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b063f4b8672abe643e536129241e2ea", "6b063f4b8672abe643e536129241e2ea");
    // configuration.name is DB_NAME from DestinyDataBase's builder, and the factory in the
    // configuration decides how the SQLite file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are tracked, with no shadow or view tables, so a write to either one notifies
    // observers registered on that table name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","MsgChannelBean");
  }

  @Override
  public void clearAllTables() {
    // Taken before the try, so the finally block can still reach it if a DELETE throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both DELETEs run in one transaction: either both tables are emptied or, if one statement
      // throws, neither is.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `MsgChannelBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, the WAL checkpoint and VACUUM shrink the file. VACUUM cannot run
      // inside a transaction, so it is skipped when clearAllTables was called inside an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation lists; Room compares these with
    // the converters given to its builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MsgChannelDao.class, MsgChannelDaoImpl.emptyList());
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so a version change gets none from
    // here.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public MsgChannelDao getMsgChannelDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock stops two threads from each building a DAO.
    if (_msgChannelDao != null) {
      return _msgChannelDao;
    } else {
      synchronized(this) {
        if(_msgChannelDao == null) {
          _msgChannelDao = new MsgChannelDaoImpl(this);
        }
        return _msgChannelDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Same scheme as getMsgChannelDao(), with the database instance as the lock.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
