/*
 * Wraps the push SDK's alias and tag calls behind static helpers, each sending a fixed sequence
 * number from 1 to 8. As a JPushMessageReceiver subclass, the class also receives the asynchronous
 * results. onAliasOperatorResult and onTagOperatorResult switch on that sequence to log success or
 * failure per operation. Calls and results are matched only by these constants, so two pending
 * calls of the same kind cannot be told apart. The tag helpers copy the array into a HashSet
 * before sending.
 */
package com.garvinex.mvvmlib.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;

public class PushMessageUtils extends JPushMessageReceiver {

    /**
     * Tag for the SDK Logger used in the result callbacks, separate from LogUtil's TAG.
     */
    public static final String PUSH = "PushMessageUtils";

    public static void setAlias(Context conn, String alias) {
        // Goes through LogUtil, so it prints nothing unless its debug flag is on.
        LogUtil.d("打印设备别名:" + alias);
        PushMessageUtils.setJpushAlias(conn,1,alias);
    }

    public static void deleteAlias(Context conn) {
        PushMessageUtils.deleteJpushAlias(conn,2);
    }

    public static void getAlias(Context conn) {
        PushMessageUtils.getJpushAlias(conn,3);
    }

    public static void setTags(Context conn, String[] Tags) {
        PushMessageUtils.setJpushTags(conn,4,Tags);
    }

    public static void addTags(Context conn, String[] Tags) {
        PushMessageUtils.addJpushTags(conn,5,Tags);
    }

    public static void deleteTags(Context conn, String[] Tags) {
        PushMessageUtils.deleteJpushTags(conn,6,Tags);
    }

    public static void cleanTags(Context conn) {
        PushMessageUtils.cleanJpushTags(conn,7);
    }

    public static void getAllTags(Context conn) {
        PushMessageUtils.getAllJpushTags(conn,8);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Only sequences 1 to 3 belong to alias calls; any other value falls through the switch
        // without logging.
        switch (jPushMessage.getSequence()) {
            case 1:
                // Error code 0 means success; any non-zero code is logged only as a failure,
                // without the code itself.
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"设置Alias成功");
                }else {
                    Logger.d(PUSH,"设置Alias失败");
                }
                break;
            case 2:
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"删除Alias成功");
                }else {
                    Logger.d(PUSH,"删除Alias失败");
                }
                break;
            case 3:
                if(jPushMessage.getErrorCode() == 0) {
                    // The alias value is read only on the success path of a getAlias request.
                    Logger.d(PUSH,"Alias为："+jPushMessage.getAlias());
                }else {
                    Logger.d(PUSH,"获取Alias失败");
                }
                break;
        }
        // The superclass handler runs after the logging for every sequence, matched or not.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Sequences 4 to 8 map to setTags, addTags, deleteTags, cleanTags and getAllTags in that
        // order; other values are ignored.
        switch (jPushMessage.getSequence()) {
            case 4:
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"设置Tag成功");
                }else {
                    Logger.d(PUSH,"设置Tag失败");
                }
                break;
            case 5:
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"增加Tag成功");
                }else {
                    Logger.d(PUSH,"增加Tag失败");
                }
                break;
            case 6:
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"删除Tag成功");
                }else {
                    Logger.d(PUSH,"删除Tag失败");
                }
                break;
            case 7:
                if(jPushMessage.getErrorCode() == 0) {
                    Logger.d(PUSH,"删除所有Tag成功");
                }else {
                    Logger.d(PUSH,"删除所有Tag失败");
                }
                break;
            case 8:
                if(jPushMessage.getErrorCode() == 0) {
                    // Set.toString prints the tags in the set's iteration order, e.g. "[a, b]".
                    Logger.d(PUSH,"获取所有Tag成功，Tags："+jPushMessage.getTags().toString());
                }else {
                    Logger.d(PUSH,"获取所有Tag失败");
                }
                break;
        }
        super.onTagOperatorResult(context, jPushMessage);
    }


    /**
     * The private helpers take the sequence as a parameter, so the numbering the callbacks switch
     * on is fixed in the public methods.
     */
    private static void setJpushAlias(Context conn,int sequence,String alias){
        JPushInterface.setAlias(conn, sequence, alias);
    }

    private static void deleteJpushAlias(Context conn,int sequence){
        JPushInterface.deleteAlias(conn, sequence);
    }

    private static void getJpushAlias(Context conn,int sequence){
        JPushInterface.getAlias(conn, sequence);
    }

    private static void setJpushTags(Context conn, int sequence, String[] Tags){
        // HashSet collapses duplicates: {"a","a","b"} sends two tags.
        Set<String> set = new HashSet<String>();
        // A null Tags array throws NullPointerException here; an empty array sends an empty set.
        for(int i = 0; i < Tags.length; i++) {
            set.add(Tags[i]);
        }
        JPushInterface.setTags(conn, sequence, set);
    }



    private static void addJpushTags(Context conn,int sequence, String[] Tags){
        // Same copy into a set as setJpushTags, so duplicates are dropped and a null array throws.
        Set<String> set = new HashSet<String>();
        for(int i = 0; i < Tags.length; i++) {
            set.add(Tags[i]);
        }
        JPushInterface.addTags(conn, sequence, set);
    }

    private static void deleteJpushTags(Context conn,int sequence, String[] Tags){
        // Same copy into a set as setJpushTags, so duplicates are dropped and a null array throws.
        Set<String> set = new HashSet<String>();
        for(int i = 0; i < Tags.length; i++) {
            set.add(Tags[i]);
        }
        JPushInterface.deleteTags(conn, sequence, set);
    }

    private static void cleanJpushTags(Context conn,int sequence){
        JPushInterface.cleanTags(conn, sequence);
    }

    private static void getAllJpushTags(Context conn,int sequence){
        JPushInterface.getAllTags(conn, sequence);
    }
}
