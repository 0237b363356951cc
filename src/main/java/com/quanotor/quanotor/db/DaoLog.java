package com.quanotor.quanotor.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quanotor.quanotor.obj_db.DBlog;

import java.util.List;

@Dao
public interface DaoLog {

    /**
     * Newest first. The LiveData re-runs the query whenever logs changes.
     */
    @Query("select * from logs ORDER BY id DESC")
    LiveData<List<DBlog>> getLog();

    @Query("select * from logs ORDER BY id DESC")
    List<DBlog> getLogAll();

    /**
     * A row with an existing id is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLog(DBlog log);

    @Delete
    void deleteLog(DBlog log);

    @Query("DELETE FROM logs WHERE id < (SELECT id FROM logs ORDER BY id DESC LIMIT 30) ")
    void deleteMoreLogs ();
}
