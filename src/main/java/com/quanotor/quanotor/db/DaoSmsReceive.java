/*
 * Declares operations on the sms_receive table: two insert conflict policies, a status-only
 * update, a full update, a delete and two reads.
 */
package com.quanotor.quanotor.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quanotor.quanotor.obj_db.DBSmsReceive;

import java.util.List;

@Dao
public interface DaoSmsReceive {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertSms(DBSmsReceive sms);

    /**
     * Changes only the status column of the row with the given id; other columns stay as they are.
     */
    @Query("Update sms_receive Set status=:status where id=:id")
    void updateStatus(String status, int id);

    /**
     * REPLACE removes any conflicting row and inserts this one, where insertSms would skip it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSmsOrReplace(DBSmsReceive sms);

    @Update
    void updateSMSSend(DBSmsReceive obj);

    @Delete
    void deleteSMSSend(DBSmsReceive obj);

    @Query("select * from sms_receive")
    List<DBSmsReceive> getSms();

    @Query("select * from sms_receive order by date_create desc")
    List<DBSmsReceive> getSmsOrderDate();

}
