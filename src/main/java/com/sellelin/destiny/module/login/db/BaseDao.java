package com.sellelin.destiny.module.login.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

/**
 * Writes shared by the Room DAOs of one entity type: a batch insert that replaces rows with the
 * same key, and the delete and update of single rows or a list of rows.
 */
public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<T> itemList);

    @Delete
    void delete(T item);

    @Delete
    void deleteAll(List<T> itemList);

    @Update
    void update(T item);
}
