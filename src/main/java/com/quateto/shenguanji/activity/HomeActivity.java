package com.quateto.shenguanji.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.HomePageFragment;

/**
 * The home screen: hosts HomePageFragment over the whole window.
 */
public class HomeActivity extends FragmentActivity {

    /** Request code of the answer screen opened from the home guide. */
    public static final int REQUEST_ANSWER = 10000;

    private HomePageFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("home");
        if (fragment == null) {
            fragment = HomePageFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "home").commit();
        }
    }

    /** Back on the home screen: the sign page may pop up again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        fragment.markNeedRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragment.hidePresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragment.stopPresenter();
    }

    /** Back from the answer screen opened by the guide: reload the home page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ANSWER) {
            fragment.reloadData();
        }
    }
}
