/*
 * Records which articles the user has read and uses that to colour titles. Reads are stored in
 * newsReadedTable through DatabaseManager and NewsReadedExecutor, and are also added to AppUtil's
 * read string. markItemAsRead changes the item flag and title colour at once, then stores the read
 * on a background thread. highlightKeyword colours every title character that appears in a
 * keyword.
 */
package com.drabetro.cloud.db;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.views.CmsLinearLayout;
import com.drabetro.cloud.views.CmsRelativeLayout;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.zsha.activity.R;

import java.util.List;

public class NewsReadedUtils {

    /**
     * 判断文章是否已读
     */
    public static boolean isNewsReaded(Context ctx, String contenid) {
        // Looks up newsReadedTable by contentid, bound through the ? placeholder.
        NewsReadedExecutor executor = new NewsReadedExecutor(ctx);
        return DatabaseManager.getInstance(ctx).existsInTable(executor,
                NewReadedItem.class, "newsReadedTable",
                " where contentid = ?", new String[]{contenid});
    }

    /**
     * 获取已读列表
     */
    public static List<NewReadedItem> getReadedList(Context ctx) {
        // An empty where string selects every row of the table.
        return DatabaseManager.getInstance(ctx).queryList(
                new NewsReadedExecutor(ctx), NewReadedItem.class, "newsReadedTable", "", new String[0]);
    }

    /**
     * Returns whether the id was already read before this call and inserts a row only if it was
     * not, so repeated calls add no duplicates. Being static synchronized, calls to this method
     * cannot interleave their check and insert.
     */
    public static synchronized boolean markReadedById(Context ctx, String contenid) {
        boolean isRead = isNewsReaded(ctx, contenid);
        if (!isRead) {
            NewReadedItem mNewReadedItem = new NewReadedItem(contenid, 1);
            saveReadedItem(ctx, mNewReadedItem);
        }
        return isRead;
    }

    /**
     * Besides answering, this marks the item read. The key is contentid, with url used when
     * contentid is empty. If both are empty it returns false and stores nothing.
     */
    public static boolean isItemReaded(Context ctx, NewItem newItem) {
        if (!TextUtils.isEmpty(newItem.getContentid())) {
            return markReadedById(ctx, newItem.getContentid());
        } else if (!TextUtils.isEmpty(newItem.getUrl())) {
            return markReadedById(ctx, newItem.getUrl());
        }
        return false;
    }

    public static void saveReadedItem(Context ctx, NewReadedItem mNewReadedItem) {
        // A read is recorded in two places: AppUtil's read string and the database table.
        AppUtil.addStringToReadedString(ctx, mNewReadedItem.getContentid());
        DatabaseManager.getInstance(ctx).insertEntity(new NewsReadedExecutor(ctx),
                mNewReadedItem);
    }

    /**
     * 根据阅读状态，显示标题颜色
     */
    public static void setTitleColor(Context context, int readid, TextView textView) {
        if (textView != null) {
            int unReadColor = 0;
            int readColor = 0;
            // Templates 4 and 5 have their own colour pairs, and every other template uses the
            // default pair. Only readid 1 gets the read colour; any other value gets the unread
            // colour.
            switch (TemplateManager.getTemplates(context)) {
                case 4:
                    unReadColor = context.getResources().getColor(
                            R.color.color_4a4a4a);
                    readColor = context.getResources().getColor(
                            R.color.color_8c8c8c);
                    break;
                case 5:
                    unReadColor = context.getResources().getColor(
                            R.color.color_222222);
                    readColor = context.getResources().getColor(
                            R.color.color_777777);
                    break;
                default:
                    unReadColor = context.getResources().getColor(
                            R.color.color_262626);
                    readColor = context.getResources().getColor(
                            R.color.color_8c8c8c);
                    break;
            }
            textView.setTextColor(readid == 1 ? readColor : unReadColor);
        }
    }

    /**
     * 标记item为已读 --添加到已读数据库--已调用时不会重复添加
     */
    public static void markItemAsRead(final Context context, View view,
                                      final NewItem newItem) {
        if (newItem != null) {
            newItem.setIsReaded(1);
            // When the view has no news_item_title, the text view comes from the custom layouts.
            // It can still be null, which setTitleColor ignores.
            TextView textView = (TextView) view
                    .findViewById(R.id.news_item_title);
            if (textView == null) {
                if (view instanceof CmsLinearLayout) {
                    textView = ((CmsLinearLayout) view).getTextView();
                } else if (view instanceof CmsRelativeLayout) {
                    textView = ((CmsRelativeLayout) view).getTextView();
                }
            }
            setTitleColor(context, 1, textView);
            // The database check and insert run on a new thread so the caller does not wait on
            // SQLite. The in-memory flag and colour are already updated by this point.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NewsReadedUtils.isItemReaded(context, newItem);
                }
            }).start();
        }
    }

    /**
     * 根据id 标志文章为已读状态
     */
    public static void markItemAsRead(Context context, View mView,
                                      String contentid) {
        // The item carries only contentid, so the url fallback in isItemReaded never applies here.
        NewItem newItem = new NewItem();
        newItem.setContentid(contentid);
        markItemAsRead(context, mView, newItem);
    }

    public static void highlightKeyword(TextView textView, String keyword) {
        if (textView != null && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(textView.getText())) {
            String text = textView.getText().toString();
            StringBuilder html = new StringBuilder();
            // Works per character: each one is HTML-escaped, or turned into <br> for a newline,
            // and wrapped in a font tag when the keyword contains that character. Keyword "ab" on
            // text "bad" colours b and a but not d. The colour is element 1 of the gradient theme
            // colours.
            for (int i = 0; i < text.length(); i++) {
                String str = String.valueOf(text.charAt(i));
                String escaped = "\n".equals(str) ? "<br>" : TextUtils.htmlEncode(str);
                if (keyword.contains(str)) {
                    escaped = "<font color='" + TemplateManager.getGradientThemeColor(textView.getContext())[1] + "'>" + escaped + "</font>";
                }
                html.append(escaped);
            }
            textView.setText(Html.fromHtml(html.toString()));
        }
    }

}
