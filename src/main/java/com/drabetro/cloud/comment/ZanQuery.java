/*
 * Checks whether a like record exists in the "zans" table, matched either by content id
 * (optionally narrowed by site id) or by url, through DatabaseManager.existsInTable with bound
 * parameters.
 */
package com.drabetro.cloud.comment;

import android.content.Context;

import com.drabetro.cloud.db.DatabaseManager;
import com.drabetro.cloud.entities.ZanData;
import com.cmstopcloud.librarys.db.AIDbExecutor;
import com.cmstopcloud.librarys.utils.StringUtils;

public class ZanQuery {
    public static boolean hasZanByContentAndSite(Context context,AIDbExecutor<ZanData>zanDataAIDbExecutor, String contentId,String shareSiteId){
        String where=" where contentid = ?";
        String[] args;
        // An empty site id drops the site condition, so a like for the content on any site counts.
        if(!StringUtils.isEmpty(shareSiteId)){
            where+=" and siteid = ?";
            args=new String[]{contentId, shareSiteId};
        }else{
            args=new String[]{contentId};
        }
        return DatabaseManager.getInstance(context).existsInTable(zanDataAIDbExecutor,ZanData.class,"zans",where,args);
    }

    public static boolean hasZanByUrl(Context context, AIDbExecutor<ZanData> zanDataAIDbExecutor, String url){
        String where=" where url = ?";
        String[] args=new String[]{url};
        return DatabaseManager.getInstance(context).existsInTable(zanDataAIDbExecutor,ZanData.class,"zans",where,args);
    }
}
