package com.quanotor.quanotor.api;

import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.obj.ObjGetPhone;
import com.quanotor.quanotor.obj.ObjGetSMS;
import com.quanotor.quanotor.obj.ObjRegDevice;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints; every call posts form fields. Paths start with "/", so they resolve from the
 * host of the base URL and ignore any path it carries.
 */
public interface ApiQuanotor {

    /**
     * Several Java parameter names differ from the wire names, for example battery is sent as
     * "bat" and token as "push_id". Ints go as decimal text, and null values are left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("/api/android/3/post/reg_device.php")
    Call<ObjRegDevice> regDevice(
            @Field("manufacturer") String manufacturer,
            @Field("device_name") String device_name,
            @Field("dop_name") String dop_name,
            @Field("device") String device,
            @Field("device_origin") String device_origin,
            @Field("domain") String domain,
            @Field("version") int version,
            @Field("android_version") String android_version,
            @Field("id_country") String id_country,
            @Field("id_operator") String id_operator,
            @Field("operator_name") String operator_name,
            @Field("id_sim") String id_sim,
            @Field("cid") int cid,
            @Field("lac") int lac,
            @Field("bat") int battery,
            @Field("charging") int charging,
            @Field("pays") String pays,
            @Field("root") int root,
            @Field("push_id") String token,
            @Field("info_data") String info_data,
            @Field("type") int type,
            @Field("phone_number") String phone_number
    );

    @FormUrlEncoded
    @POST("/api/android/3/post/unreg_device.php")
    Call<ObjCode> setUnreg(
            @Field("device") String device
    );

    @FormUrlEncoded
    @POST("/api/android/3/post/limit.php")
    Call<ObjCode> setLimit(
            @Field("device") String device,
            @Field("limit") String limit
    );

    @FormUrlEncoded
    @POST("/api/android/3/post/power.php")
    Call<ObjCode> setPower(
            @Field("device") String device,
            @Field("power") String power
    );

    /**
     * Post на получение СМС
     * **/
    @FormUrlEncoded
    @POST("/api/android/3/post/getsms.php")
    public Call<ObjGetSMS> getSMS(
            @Field("device") String device,
            @Field("bat") int battery,
            @Field("charging") int charging
    );

    /**
     * Post на отправку принятой СМС
     * **/
    @FormUrlEncoded
    @POST("/api/android/3/post/setsms.php")
    Call<ObjCode> setSMSReceive(
            @Field("device") String device,
            @Field("date") String date_msg,
            @Field("phone") String phone,
            @Field("msg") String msg,
            @Field("id") int id_from_app,
            @Field("tip_send") int tip_send,
            @Field("dir") String dir_send
    );

    /**
     * param_json is JSON text that the caller has already serialized.
     */
    @FormUrlEncoded
    @POST("/api/android/3/post/set_sms_status.php")
    Call<ObjCode> setSMSStatus(
            @Field("device") String device,
            @Field("param_json") String param_json
    );

    @FormUrlEncoded
    @POST("/api/android/3/post/get_phone_name.php")
    public Call<ObjGetPhone> getPhoneName(
            @Field("device") String device,
            @Field("phone") String phone
    );

    @FormUrlEncoded
    @POST("/api/android/3/post/set_settings.php")
    Call<ObjCode> setSettings(
            @Field("device") String device,
            @Field("param") String param,
            @Field("value") String value
    );

    /**
     * Unlike setSMSStatus, the array is passed as an object, and the form carries its toString()
     * text.
     */
    @FormUrlEncoded
    @POST("/api/android/3/post/set_sms_confirm.php")
    Call<ObjCode> setConfirm(
            @Field("device") String device,
            @Field("param_json") JSONArray param_json
    );

    /**
     * Передать список контактов
     * **/
    @FormUrlEncoded
    @POST("/api/android/3/post/import_contacts.php")
    Call<ObjCode> setContacts(
            @Field("device") String device,
            @Field("param_json") String param_json
    );
}
