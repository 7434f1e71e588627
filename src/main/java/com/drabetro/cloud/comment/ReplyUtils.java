/*
 * Turns a failed reply submission into feedback for the user. showError checks whether the
 * throwable is a CmsException. If so, it parses the exception's info payload into a list of quoted
 * sensitive words with formatSensitiveWords and shows that list in an alert dialog through
 * showSensitiveWordsNotice. Any failure on that path falls back to a toast of the exception
 * message. Separately, containsFile and containsFileByField report whether a given path or URL
 * already appears in a list of uploaded files.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.ReplySensitiveInfo;
import com.drabetro.ctmediacloud.base.CmsException;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zsha.activity.R;

import java.util.List;

public class ReplyUtils {


    /**
     * 格式化敏感词
     */
    public static String formatSensitiveWords(String response) throws Exception {
        // The response is parsed as JSON into ReplySensitiveInfo. A null bean or an empty info
        // list leaves the result null, which showSensitiveWordsNotice then rejects.
        ReplySensitiveInfo info = FastJsonTools.createJsonBean(response, ReplySensitiveInfo.class);
        String sensitiveWords = null;
        if (info != null && info.getInfo() != null && info.getInfo().size() > 0) {
            // Example: info ["a", "", "b"] yields "a"、"b", with each word in double quotes. Empty
            // entries after the first are skipped, but the first entry is always quoted, even when
            // it is empty.
            sensitiveWords = "\"" + info.getInfo().get(0) + "\"";
            for (int i = 1; i < info.getInfo().size(); i++) {
                if (TextUtils.isEmpty(info.getInfo().get(i))) {
                    continue;
                }
                sensitiveWords += "、" + "\"" + info.getInfo().get(i) + "\"";
            }
        }
        return sensitiveWords;
    }

    /**
     * 显示提交评论后带敏感词的提示框
     */
    public static void showSensitiveWordsNotice(Context context, String wordString) throws Exception {
        // Throwing here is how a null or empty word list sends showError to its toast fallback
        // instead of showing an empty dialog.
        if (TextUtils.isEmpty(wordString)) {
            throw new Exception();
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setMessage(
                String.format(context.getResources().getString(R.string.commit_reply_success_but_sensitive_words_notice), wordString)
        );
        builder.setPositiveButton(context.getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.show();

    }


    /**
     * 显示评论回传的错误
     */
    public static void showError(final Context context, final Throwable ex) {
        if (ex instanceof CmsException) {
            try {
                // An exception from JSON parsing or from building the dialog lands in the catch
                // below, so the user still sees the server message as a toast.
                String sensitiveWordsString = formatSensitiveWords(((CmsException) ex).getInfo());
                ReplyUtils.showSensitiveWordsNotice(context, sensitiveWordsString);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, ex.getMessage());
            }


        } else {
            ToastUtils.show(context, ex.getMessage());
        }
    }

    public static boolean containsFile(List<FileEntity> uploadSuccessFiles, String checkUrl) {
        return containsFileByField(uploadSuccessFiles, checkUrl, false);
    }

    /**
     * urlOrPath true compares each entry's getUrl, false compares getPath. containsFile always
     * passes false, so it matches on local paths.
     */
    public static boolean containsFileByField(List<FileEntity> uploadSuccessFiles, String checkUrl, boolean urlOrPath) {
        // An empty checkUrl returns true before the list is looked at, even when the list is null
        // or empty.
        if (TextUtils.isEmpty(checkUrl)) return true;
        if (uploadSuccessFiles == null || uploadSuccessFiles.size() == 0) return false;
        for (int i = 0; i < uploadSuccessFiles.size(); i++) {
            String url = "";
            if (urlOrPath) {
                url = uploadSuccessFiles.get(i).getUrl();
            } else {
                url = uploadSuccessFiles.get(i).getPath();
            }
            // Entries whose chosen field is null or empty are skipped rather than compared. The
            // match uses exact, case-sensitive String.equals.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(checkUrl)) {
                if (url.equals(checkUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
