package com.baidu.homework.debug.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.debug.service.ServiceDebugActivity;
import com.dradenor.yike.mvp.container.test.ViewTestActivity;
import com.syronix.player.test.StreamTestActivity;

/**
 * 调试页, opened by the debug panel's button: one button per debug screen.
 */
@Route(path = "/app/live/debug")
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("调试页");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        addButton(list, "Lottie 测试页", LottieActivity.createIntent(this));
        addButton(list, "Service 测试页", ServiceDebugActivity.createIntent(this));
        addButton(list, "RTC 测试页", StreamTestActivity.createIntent(this));
        addButton(list, "容器测试页", new Intent(this, ViewTestActivity.class));
        setContentView(list);
    }

    private void addButton(LinearLayout list, String text, Intent intent) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> startActivity(intent));
        list.addView(button);
    }
}
