/*
 * Declares inserts, updates and reads for the pays table, implemented by DaoPay_Impl.
 */
package com.quanotor.quanotor.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.quanotor.quanotor.obj_db.DBpay;

import java.util.List;

@Dao
public interface DaoPay {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertPay(DBpay pay);

    @Update
    void updatePay(DBpay obj);

    @Query("select * from pays order by id desc")
    List<DBpay> getPays();

    /**
     * Returns only rows whose is_read is 0, with no defined order.
     */
    @Query("select * from pays where is_read=0")
    List<DBpay> getPaysFabric();

}
