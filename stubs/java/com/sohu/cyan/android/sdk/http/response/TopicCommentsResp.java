// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.http.response.TopicCommentsResp: a later page.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicCommentsResp {
    public ArrayList<Comment> comments;
    public int cmt_sum;
    public long topic_id;
}
