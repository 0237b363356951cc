/*
 * Declares the operations that a data-access object for DBSmsSend records must supply. These are
 * an insert, single and list forms of update and delete, queries returning one record, lists or
 * counts, and updates keyed by an int row id.
 */
package com.quanotor.quanotor.db;

import com.quanotor.quanotor.obj_db.DBSmsSend;

import java.util.List;

public interface DaoSmsSend {

    void insertSmsSend(DBSmsSend sms);

    void updateSMSSend(DBSmsSend sms);

    void updateSMSSend(List<DBSmsSend> list);

    void deleteSMSSend(DBSmsSend sms);

    void deleteSMSSend(List<DBSmsSend> list);

    List<DBSmsSend> getSms();

    /**
     * Takes the row id as a long, while updateSMSSendID and deleteSMSSendID take it as an int.
     */
    DBSmsSend getSmsByID(long rowid);

    List<DBSmsSend> getSmsStatus();

    List<DBSmsSend> getSmsStatusAll();

    void delSms();

    //выбрать кол сообщений для отправки
    int getCountSmsForSend();

    void updateSMSSendID(int rowid, boolean is_read);

    void deleteSMSSendID(int rowid);

    /**
     * Carries date_send and an int is_read, whereas updateDataStatusNoRoot takes slotsim instead
     * of date_send.
     */
    void updateDataStatus(int rowid, String date_send, int status, int is_read, String date_error);

    void updateDataStatusNoRoot(int rowid, int status, int is_read, int slotsim, String date_error);

    int getCntTask();

    void setClearActiveTask(String date_create);

    List<DBSmsSend> getSmsForSendLimit(int max);

    List<DBSmsSend> getSmsForSend();

    List<DBSmsSend> getWhatsAppForSendLimit(int start, int stop);

    List<DBSmsSend> getDynamicWhatsAppForSendLimit(int start, int stop);

    void getUpOldSms(String date_create, String date_limit);
}
