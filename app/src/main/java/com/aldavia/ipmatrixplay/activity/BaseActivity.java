/*
 * Abstract FragmentActivity base that PlayActivity extends; it declares no members of its own.
 */
package com.aldavia.ipmatrixplay.activity;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

}
