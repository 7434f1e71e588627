// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.http.response.TopicLoadResp: a topic and its first
// page (also parsed from CMS JSON).
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public ArrayList<Comment> comments;
    public int cmt_sum;
    public long topic_id;
}
