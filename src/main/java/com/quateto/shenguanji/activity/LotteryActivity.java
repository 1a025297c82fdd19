/*
 * Reuses the confirm-dialog layout as a full screen. Its text view shows the title, the draws
 * left, the prize names and the last result, and render rebuilds it from the cached page data.
 * loadPage fills that data once, on create. Each draw updates the result text and the count, then
 * renders again. The drawing flag blocks a second draw while one is in flight.
 */
package com.quateto.shenguanji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.LotteryPageData;
import com.quateto.shenguanji.bean.LotteryResultData;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

import unnamed.ApiClient;
import unnamed.DataCallback;

/**
 * The lucky wheel: the prizes and the draws left (Draw/index), and the draw button (Draw/go).
 */
public class LotteryActivity extends FragmentActivity implements View.OnClickListener {

    private TextView textView;
    private LotteryPageData page;
    /**
     * Starts empty, so before any draw the text ends with two blank lines.
     */
    private String lastResult = "";
    private boolean drawing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_confirm);
        textView = findViewById(R.id.dialog_text);
        TextView drawButton = findViewById(R.id.dialog_ok);
        drawButton.setText("开始抽奖");
        drawButton.setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        loadPage();
    }

    private void loadPage() {
        ApiClient.enqueue(ApiClient.service().getLotteryPage(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())), new DataCallback<LotteryPageData>() {
            @Override
            public void onSuccess(LotteryPageData data, int code) {
                page = data;
                render();
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
            }
        });
    }

    private void render() {
        // Before the page loads there is nothing to show, and a late reply after destroy is
        // ignored.
        if (page == null || isDestroyed()) {
            return;
        }
        StringBuilder text = new StringBuilder("幸运大转盘\n今日剩余" + page.getNum() + "次\n");
        if (page.getList() != null) {
            for (LotteryPageData.PrizeBean prize : page.getList()) {
                text.append('\n').append(prize.getName());
            }
        }
        textView.setText(text.append("\n\n").append(lastResult));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            finish();
        } else if (!drawing) {
            draw();
        }
    }

    private void draw() {
        drawing = true;
        ApiClient.enqueue(ApiClient.service().drawLottery(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())), new DataCallback<LotteryResultData>() {
            @Override
            public void onSuccess(LotteryResultData data, int code) {
                drawing = false;
                if (page == null) {
                    return;
                }
                // The server answers with an index into the prize list; an index outside it, such
                // as 8 when there are 8 prizes, gives an empty name instead of an exception.
                String name = page.getList() != null && data.getIndex() >= 0 && data.getIndex() < page.getList().size()
                        ? page.getList().get(data.getIndex()).getName() : "";
                // A cash amount takes priority over the name: red 0.5 gives the amount text, and
                // red 0 shows the prize picked by the index.
                lastResult = data.getRed() > 0 ? "恭喜获得" + data.getRed() + "元" : "抽中：" + name;
                ToastUtils.show(lastResult);
                // Takes the server's count of draws left instead of decrementing locally.
                page.setNum(data.getNum());
                render();
            }

            @Override
            public void onFail(String msg, int code) {
                drawing = false;
                ToastUtils.show(msg);
            }
        });
    }
}
