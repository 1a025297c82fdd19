package com.quateto.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quateto.shenguanji.bean.RewardVideoParam;

import unnamed.RewardVideoPresenter;

/**
 * Base of the app's dialogs: inflates getLayoutId(), then calls initView and initData. Tracks
 * whether it is showing, and plays rewarded videos for its subclasses.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected FragmentActivity activity;
    protected boolean isShowing;
    protected String showTag;
    protected boolean watchVideoClicked;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * After the page's state is saved (a video screen covers it) the dialog is added allowing state
     * loss, so it shows once the page is back; a show that cannot happen leaves isShowing false.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        isShowing = true;
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            isShowing = !manager.isDestroyed();
            if (isShowing) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    protected boolean isPageGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    protected void showRewardVideo(RewardVideoParam param) {
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
        presenter.setForceShow(param.isForceShow());
        presenter.showRewardVideoWithCallback(param.getType(), activity, false);
    }

    protected boolean isVideoDataAvailable() {
        return RewardVideoPresenter.getInstance(activity).isLoadSuccess();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    protected abstract void initData();
}
