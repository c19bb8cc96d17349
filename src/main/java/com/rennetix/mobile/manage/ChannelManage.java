/*
 * Supplies the channel lists for a news tab and a video tab as ChannelItem lists. Each getter
 * reads a JSON array stored in ShareData under a fixed key and falls back to a built-in default
 * array when nothing usable is stored. It then hands the text to jsonChannelItem, which parses it
 * and can keep only the entries with a given select value. One shared instance is handed out by
 * getManage.
 */
package com.rennetix.mobile.manage;

import android.database.SQLException;

import com.rennetix.mobile.util.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelManage {
    public static ChannelManage channelManage = null;
    /**
     * Default news channels. Ids 1 to 6 have select 1 and ids 7 and 8 have select 0, so a status
     * of "1" yields six items and "0" yields two.
     */
    public static String defaultNewChannels = "[{'id':1,'order':1,'select':1,'name':'要闻'},{'id':2,'order':2,'select':1,'name':'证券'},{'id':3,'order':3,'select':1,'name':'视频'},{'id':4,'order':4,'select':1,'name':'公司'},{'id':5,'order':5,'select':1,'name':'国际'},{'id':6,'order':6,'select':1,'name':'消费'},{'id':7,'order':7,'select':0,'orderId':7,'name':'科技'},{'id':8,'order':8,'select':0,'name':'节目'}]";
    /**
     * Serves as the ShareData key for the stored news list, and its value is the key name itself.
     */
    public static String status_NEW_defaultChannels = "status_NEW_defaultChannels";
    public static String defaultVideoChannels = "[{'id':1,'order':1,'select':1,'name':'直播'}]";
    public static String status_Video_defaultChannels = "status_Video_defaultChannels";

    private ChannelManage() throws SQLException {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ChannelManage getManage() throws SQLException {
        if (channelManage == null)
            channelManage = new ChannelManage();
        return channelManage;
    }

    public List<ChannelItem> getNewChannel(ShareData shareData, String status) {
        List<ChannelItem> channelItemList;
        String s = shareData.getValue(status_NEW_defaultChannels);
        // A null value, an empty string and the exact text "[]" all fall back to the defaults.
        if (s == null || s.equals("") || "[]".equals(s)) {
            s = defaultNewChannels;
        }
        try {
            channelItemList = jsonChannelItem(s, status);
        } catch (Exception e) {
            e.printStackTrace();
            channelItemList = new ArrayList<>();
        }
        return channelItemList;
    }

    public List<ChannelItem> getVideoChannel(ShareData shareData, String status) {
        List<ChannelItem> channelItemList;
        String s = shareData.getValue(status_Video_defaultChannels);
        if (s == null || s.equals("") || "[]".equals(s)) {
            s = defaultVideoChannels;
        }
        try {
            channelItemList = jsonChannelItem(s, status);
        } catch (Exception e) {
            e.printStackTrace();
            channelItemList = new ArrayList<>();
        }
        return channelItemList;
    }

    // When checkstr is given, only items whose "select" value matches it are returned.
    public List<ChannelItem> jsonChannelItem(String json, String checkstr) throws Exception {
        JSONArray arry = new JSONArray(json);
        List<ChannelItem> itemList = new ArrayList<>();
        for (int i = 0; i < arry.length(); i++) {
            JSONObject jsonObject = arry.getJSONObject(i);
            if (checkstr != null && !"".equals(checkstr)) {
                // The int select value is turned into text before comparing, so checkstr "1"
                // matches select 1.
                String jsonstr = jsonObject.getInt("select") + "";
                if (jsonstr.equals(checkstr)) {
                    ChannelItem item = new ChannelItem(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getInt("order"),
                            jsonObject.getInt("select"));
                    itemList.add(item);
                }
            } else {
                ChannelItem item = new ChannelItem(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getInt("order"),
                        jsonObject.getInt("select"));
                itemList.add(item);
            }
        }
        return itemList;
    }

}
