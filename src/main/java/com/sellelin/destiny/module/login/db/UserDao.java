package com.sellelin.destiny.module.login.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sellelin.destiny.module.login.bean.UserBO;

import java.util.List;

/** Room access to the `User` table (the user logged in on this device); see UserDaoImpl. */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAndGetId(UserBO it);

    @Query("delete from User")
    void clear();

    @Query("select * from User")
    List<UserBO> getAll();

    @Update
    void update(UserBO it);
}
