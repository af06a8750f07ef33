/*
 * Buffers user event records in a local database table and sends them in batches to a server as
 * JSON. saveRecord joins a caller's record with device details from StatsHelper.getDeviceInfo,
 * inserts it as a row, then asks checkLimit whether a batch is due. upload reads up to 50 rows
 * through queryRecords, wraps them with buildRequest, posts them asynchronously through postJson,
 * and deletes exactly those rows by id once the server answers with a success status. The
 * uploading flag, shared between upload and its HTTP callback, stops a second upload from starting
 * while one is pending.
 */
package com.zenbenia.stats;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbenia.data.api.Api;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.database.DatabaseManager;
import com.zenbenia.database.gen.UserInfoDataDao;

import entity.UserInfoData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserStatsManager {

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static UserStatsManager instance;

    private final String tag = getClass().getSimpleName();

    /**
     * Set by upload when it claims the batch and cleared only inside the HTTP callback, which runs
     * on an OkHttp thread, so it is read and written atomically.
     */
    private final AtomicBoolean uploading = new AtomicBoolean(false);

    private UserStatsManager(){}

    public static UserStatsManager getInstance(){
        if(instance == null){
            instance = new UserStatsManager();
        }
        return instance;
    }

    /**
     * Only the record objects go to the server; the row ids stay local in queryRecords' "id"
     * array. The head fields and the protocol id are constants.
     */
    private JSONObject buildRequest(JSONArray dataArray){
        JSONObject result = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();

        head.put("Action", "A");
        head.put("AuthCode", "");
        head.put("Table", "User_Stats");
        head.put("UserNo", "");

        data.put("ProtocolId", 4096);
        data.put("Data", dataArray);

        result.put("JsonReqHead", head);
        result.put("JsonReqData", data);

        return result;
    }

    /**
     * enqueue returns at once and the callback later runs on a background thread, so the
     * pretty-printed body is logged after the call is already queued.
     */
    private void postJson(String json, Callback callback){
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json);

        Request request = new Request.Builder()
                .url("https://news.example/flask/terminal/info/")
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);

        EsLog.i(tag, StatsHelper.formatJson(json));
    }

    /**
     * Expects the "id" array built by queryRecords, where each element is an object holding one
     * id. greenDAO's deleteByKeyInTx removes the whole batch in a single transaction.
     */
    private void deleteByIds(JSONArray ids){
        List<Long> deleteIds = new ArrayList<>();
        for(Object obj : ids){
            JSONObject item = (JSONObject)obj;
            deleteIds.add(item.getLong("id"));
        }
        DatabaseManager.getInstance().getDaoSession().getUserInfoDataDao().deleteByKeyInTx(deleteIds);
    }

    /**
     * Returns two arrays of equal length and the same order: "data" holds the upload objects (Base
     * with device fields and Target, Info with EpoleStarNo and Event) and "id" holds the matching
     * row keys. For example, 120 rows with maxCount 50 give 50 entries in each; an empty table
     * gives two empty arrays.
     */
    public JSONObject queryRecords(int maxCount){
        JSONObject result = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONArray idArray = new JSONArray();

        UserInfoDataDao dao = DatabaseManager.getInstance().getDaoSession().getUserInfoDataDao();
        Cursor cursor = dao.queryBuilder().buildCursor().query();

        if (cursor.moveToFirst()) {
            // Capping the count keeps the loop from moving past the last row when fewer than
            // maxCount rows exist.
            int count = Math.min(cursor.getCount(), maxCount);

            for (int i=0; i<count; i++) {
                int id = cursor.getInt(cursor.getColumnIndex(UserInfoDataDao.Properties.Id.columnName));
                String number = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Number.columnName));
                String data = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Data.columnName));
                String epoleStarNo = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.EpoleStarNo.columnName));
                String appVersion = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.AppVersion.columnName));
                String packageNo = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.PackageNo.columnName));
                String time = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Time.columnName));
                String system = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.System.columnName));
                String device = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.Device.columnName));
                String deviceVersion = cursor.getString(cursor.getColumnIndex(UserInfoDataDao.Properties.DeviceVersion.columnName));
                int target = cursor.getInt(cursor.getColumnIndex(UserInfoDataDao.Properties.Target.columnName));

                JSONObject item = new JSONObject();
                JSONObject idItem = new JSONObject();
                JSONObject base = new JSONObject();
                JSONObject info = new JSONObject();
                JSONObject event = new JSONObject();
                idItem.put("id", id);
                base.put("AppVersion", appVersion);
                base.put("PackageNo", packageNo);
                base.put("Time", time);
                base.put("System", system);
                base.put("Device", device);
                base.put("DeviceVersion", deviceVersion);
                base.put("Target", target);
                event.put("Number", number);
                event.put("Data", data);
                info.put("EpoleStarNo", epoleStarNo);
                info.put("Event", event);
                item.put("Base", base);
                item.put("Info", info);

                dataArray.add(item);
                idArray.add(idItem);

                cursor.moveToNext();
            }
        }
        cursor.close();

        result.put("data", dataArray);
        result.put("id", idArray);

        return result;
    }

    /**
     * The record needs an Event object with Number and Data, plus EpoleStarNo and Target. Data is
     * stored as its string form, so an object and a plain string both fit. A missing Event throws
     * inside the try, and the record is dropped with only a stack trace.
     */
    public void saveRecord(JSONObject record){
        Context context = Api.getInstance().getContext();
        // Device details need a Context, so without one the record is not stored at all.
        if(context == null){
            return;
        }
        try {
            Map<String, Object> infoMap = StatsHelper.getDeviceInfo(context);
            // Device fields are captured now, so each row keeps the time of its own insertion, not
            // of its upload. AppVersion reads as null when the package lookup in getDeviceInfo
            // failed.
            JSONObject infoObj = new JSONObject(infoMap);

            JSONObject event = record.getJSONObject("Event");

            UserInfoData userInfoData = new UserInfoData();
            userInfoData.setNumber(event.getString("Number"));
            userInfoData.setData(event.get("Data").toString());
            userInfoData.setEpoleStarNo(record.getString("EpoleStarNo"));
            userInfoData.setAppVersion(infoObj.getString("AppVersion"));
            userInfoData.setPackageNo(infoObj.getString("PackageNo"));
            userInfoData.setTime(infoObj.getString("Time"));
            userInfoData.setSystem(infoObj.getString("System"));
            userInfoData.setDevice(infoObj.getString("Device"));
            userInfoData.setDeviceVersion(infoObj.getString("DeviceVersion"));
            userInfoData.setTarget(record.getIntValue("Target"));

            long id = DatabaseManager.getInstance()
                    .getDaoSession().getUserInfoDataDao().insert(userInfoData);

            EsLog.d(tag, "insert id : " + id);

            checkLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRecord(String number, String data){
        UserInfoDataDao dao = DatabaseManager.getInstance().getDaoSession().getUserInfoDataDao();
        // Both where clauses are ANDed, so only rows matching number and data together are
        // removed; no match deletes nothing.
        List<UserInfoData> userInfoDataList = dao.queryBuilder()
                .where(UserInfoDataDao.Properties.Number.eq(number))
                .where(UserInfoDataDao.Properties.Data.eq(data))
                .list();
        if(userInfoDataList.size() > 0){
            for(UserInfoData userInfoData : userInfoDataList){
                if(userInfoData == null){
                    continue;
                }
                dao.delete(userInfoData);
            }
        }
    }

    void checkLimit(){
        long count = DatabaseManager.getInstance()
                .getDaoSession().getUserInfoDataDao().queryBuilder().count();
        // The threshold equals the batch size, so only full batches are sent from here. While the
        // table stays at 50 or more, every insert starts another upload unless one is still in flight.
        if(count >= 50){
            upload();
        }
    }

    /**
     * Sends up to 50 stored records and removes them locally once the server has accepted them.
     */
    public void upload(){
        // Only the caller that flips the flag from false to true goes on; any other returns
        // without touching the table.
        if(!uploading.compareAndSet(false, true)){
            return;
        }
        // Rows inserted after this query are not in this batch and stay in the table for a later
        // upload.
        JSONObject records = queryRecords(50);
        JSONObject request = buildRequest(records.getJSONArray("data"));

        postJson(request.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploading.set(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A response without a success status leaves the rows in place, so they are
                    // sent again on a later upload.
                    if(response.isSuccessful()){
                        deleteByIds(records.getJSONArray("id"));
                    }
                } finally {
                    // The flag is cleared in finally so that an exception while deleting does not
                    // block every later upload.
                    response.close();
                    uploading.set(false);
                }
            }
        });
    }
}
