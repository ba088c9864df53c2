// Stand-in for the Umeng feedback SDK's Conversation (not served here): the user's replies, kept in SharedPreferences as JSON.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies stay on the device only; Umeng's Conversation also syncs them with its server.
 */
public class Conversation {
    private static final String KEY = "conversation";

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
        String json = prefs.getString(KEY, null);
        if (json != null) {
            replies.addAll(JSON.parseArray(json, Reply.class));
        }
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, System.currentTimeMillis()));
        prefs.edit().putString(KEY, JSON.toJSONString(replies)).commit();
    }

    public List<Reply> getReplyList() {
        return replies;
    }
}
