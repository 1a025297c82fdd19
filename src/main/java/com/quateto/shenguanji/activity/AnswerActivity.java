package com.quateto.shenguanji.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.AnswerPresenter;
import unnamed.AnswerView;

/**
 * The answer screen: AnswerView draws it, AnswerPresenter talks to the server for it.
 */
public class AnswerActivity extends FragmentActivity {

    private AnswerView answerView;
    private AnswerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AnswerPresenter(this);
        answerView = new AnswerView(this, presenter, presenter);
        presenter.setView(answerView);
        answerView.createView(savedInstanceState);
        setContentView(answerView.getRootView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops reading and the sound effects while the screen is covered or left.
        answerView.pauseQuestion();
        answerView.stopEffect();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
