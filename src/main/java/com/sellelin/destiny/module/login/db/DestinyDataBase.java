package com.sellelin.destiny.module.login.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sellelin.destiny.base.MainApplication;
import com.sellelin.destiny.module.login.bean.UserBO;
import com.sellelin.destiny.module.login.db.channel.MsgChannelDao;
import com.sellelin.destiny.module.message.bean.MsgChannelBean;

/**
 * The app's Room database: the user logged in on this device (UserBO, table `User`) and the
 * message-list channels (MsgChannelBean, one row per user and chat partner or group). One instance
 * per application, built on first use. The IM observers read and write channels on the main
 * thread, so main-thread queries are allowed. The tables are made by DestinyDataBase_Impl.
 */
@Database(entities = {UserBO.class, MsgChannelBean.class}, version = 1, exportSchema = false)
public abstract class DestinyDataBase extends RoomDatabase {
    public static final String DB_NAME = "destiny.db";

    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    private static volatile DestinyDataBase sInstance;
    private static Context sContext;

    public abstract MsgChannelDao getMsgChannelDao();

    public abstract UserDao getUserDao();

    public final MsgChannelDao msgChannelDao() {
        return getMsgChannelDao();
    }

    /** The database of the running application (a new application, as a new process, gets its own). */
    public static DestinyDataBase getInstance() {
        Context context = MainApplication.getInstance();
        DestinyDataBase db = sInstance;
        if (db != null && sContext == context) {
            return db;
        }
        synchronized (DestinyDataBase.class) {
            if (sInstance == null || sContext != context) {
                sInstance = Room.databaseBuilder(context, DestinyDataBase.class, DB_NAME)
                        .allowMainThreadQueries()
                        .build();
                sContext = context;
            }
            return sInstance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public DestinyDataBase getInstance() {
            return DestinyDataBase.getInstance();
        }
    }
}
