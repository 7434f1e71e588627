/*
 * Base for screens that need permissions first. checkPerm installs a callback and then asks for
 * neededPerms(). The callback starts the normal work when the refused list is empty and finishes
 * the activity otherwise.
 */
package com.drabetro.cloud.activities;

import java.util.List;

/**
 * A screen that starts its work only once neededPerms() are granted, and closes when one is refused.
 */
public abstract class PermissionScreenActivity extends SimpleScreenActivity {

    protected abstract String[] neededPerms();

    @Override
    protected boolean checkPerm() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void noPermission(List<String> noPerms) {
                if (noPerms.isEmpty()) {
                    startNormalWork();
                } else {
                    finish();
                }
            }
        });
        return checkPerms(neededPerms());
    }
}
