/*
 * Answers the page's account queries. Each public method reads the stored AccountEntity through
 * AccountUtils and wraps a state flag plus selected fields in a JsSdkEntity tagged with the
 * requesting method name. It serializes that with FastJsonTools and posts the JSON as a what=200
 * Message to the given handler, which JsBridge passes to the page. login either replies at once or
 * opens the login screen and replies later, from afterLogin, when a LoginAccountEntity event
 * arrives on the default EventBus.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

/**
 * 用户信息api实现
 */
public class JsAccountHandler {
    private Handler handler;
    private Activity activity;

    public JsAccountHandler(Activity activity, Handler messageHandler) {
        this.activity = activity;
        this.handler = messageHandler;
    }

    /**
     * 获取并返回用户信息
     */
    public void sendAccountInfo(String method) {
        // The method name is echoed back so the page can match the reply to its call;
        // getAccountInfo passes userGetInfo here, and login passes userLogin.
        JsSdkEntity<JsSdkAccountEntity> entity = new JsSdkEntity<>();
        entity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity accountResult = new JsSdkAccountEntity();
        // A null account means nobody is logged in, and the reply then carries state false and no
        // data object.
        if (accountEntity != null) {
            accountResult.setState(true);
            JsSdkAccountEntity.JSAccount account = new JsSdkAccountEntity.JSAccount();
            account.setAvatar(accountEntity.getThumb());
            account.setId(accountEntity.getMemberid());
            account.setNickname(accountEntity.getNickname());
            accountResult.setData(account);
        } else {
            accountResult.setState(false);
        }
        entity.setData(accountResult);

        try {
            String jsonString = FastJsonTools.createJsonString(entity);
            // obtainMessage takes a pooled Message already targeted at this handler; code 200 is
            // the one JsBridge turns into a mediaCloudCallback call.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAccountInfo() {
        sendAccountInfo("userGetInfo");
    }

    /**
     * 登陆
     */
    public void login(boolean isReLogin) {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        // isReLogin forces the login screen even when an account is stored, which is how the
        // reLogin command differs from userLogin.
        if (accountEntity == null || isReLogin) {
            // The guard keeps a repeated call from registering this object twice while a login is
            // still pending.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            }
            ActivityUtils.startLoginActivity(activity, LoginType.JSSDK);
        } else {
            sendAccountInfo("userLogin");
        }
    }

    public void afterLogin(LoginAccountEntity entity) {
        if (entity.loginType == LoginType.JSSDK) {
            sendAccountInfo("userLogin");
        }
        // Unregistering on every event, whatever its login type, makes the subscription one-shot;
        // the next login call registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取并返回用户信息
     */
    public void sendEncryptInfo(String method) {
        JsSdkEntity<JsSdkAccountEntity> entity = new JsSdkEntity<>();
        entity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity accountResult = new JsSdkAccountEntity();
        // Both the account and its encode info must exist, so a logged-in user without signature
        // data still gets state false.
        if (accountEntity != null && accountEntity.getEncodeInfo() != null) {
            accountResult.setState(true);
            JsSdkAccountEntity.JSAccount account = new JsSdkAccountEntity.JSAccount();
            account.setUserid(accountEntity.getMemberid());
            account.setTimestamp(accountEntity.getEncodeInfo().getTimestamp());
            account.setNonce(accountEntity.getEncodeInfo().getNonce());
            account.setSignature(accountEntity.getEncodeInfo().getSign());
            accountResult.setData(account);
        } else {
            accountResult.setState(false);
        }
        entity.setData(accountResult);

        try {
            String jsonString = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonString;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
