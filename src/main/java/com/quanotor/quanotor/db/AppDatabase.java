package com.quanotor.quanotor.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quanotor.quanotor.obj_db.DBSmsReceive;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.obj_db.DBlog;
import com.quanotor.quanotor.obj_db.DBpay;
import com.quanotor.quanotor.utils.DateConverter;

@Database(entities = {DBSmsSend.class, DBSmsReceive.class, DBlog.class, DBpay.class}, version = 7, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase INSTANCE;

    public abstract DaoSmsSend smsModel();

    public abstract DaoSmsReceive smsModelReceive();

    public abstract DaoLog log();

    public abstract DaoPay pay();

    /**
     * One instance for the process. Main-thread queries are allowed: the WhatsApp listeners and
     * SendWebWhatsApp query on the main thread.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "quanotor_db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
