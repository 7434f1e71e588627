/*
 * Local sign-in: a text field and an OK button, whose click comes back to onClick because the
 * activity is the listener. onClick stores an account built from the trimmed name through
 * AccountUtils, posts a login event on the default EventBus and closes.
 */
package com.drabetro.cloud.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;

import de.greenrobot.event.EventBus;

/**
 * 登录: the name entered becomes the signed-in account (its nickname and member id); the screen
 * then posts a LoginAccountEntity with the "loginType" it was started with and closes.
 */
public class LoginActivity extends SimpleScreenActivity {
    private EditText nameInput;

    @Override
    protected void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(this);
        nameInput.setSingleLine();
        Button login = new Button(this);
        login.setText(android.R.string.ok);
        login.setOnClickListener(this);
        root.addView(nameInput);
        root.addView(login);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        // A blank or whitespace-only name does nothing and leaves the screen open.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        AccountEntity account = new AccountEntity();
        account.setMemberid(name);
        account.setNickname(name);
        AccountUtils.setAccountEntity(this, account);
        // The account is stored before the event is posted, so subscribers reading AccountUtils
        // already see it. A missing loginType extra posts a null type.
        EventBus.getDefault().post(new LoginAccountEntity((LoginType) getIntent().getSerializableExtra("loginType")));
        finish();
    }
}
