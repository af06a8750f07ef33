/*
 * Abstract base for the user module's screens, adding nothing to BaseActivity.
 */
package com.talladex.user.activity;

import com.talladex.base.activity.BaseActivity;

public abstract class BaseUserActivity extends BaseActivity {
}
