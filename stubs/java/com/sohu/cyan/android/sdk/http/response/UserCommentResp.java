// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.http.response.UserCommentResp: a page of the
// signed-in account's comments (also parsed from CMS JSON).
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class UserCommentResp {
    public ArrayList<Comment> comments;
}
