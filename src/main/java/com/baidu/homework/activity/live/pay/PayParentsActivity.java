package com.baidu.homework.activity.live.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.zhilinzhixue.R;

/**
 * "Ask a parent to pay": shows the order's amount and number, which the parent pays for from
 * their own account; the close button returns to the order.
 */
public class PayParentsActivity extends ZybBaseActivity {
    static final String INPUT_PRICE = "INPUT_PRICE";
    static final String INPUT_ORDER_ID = "INPUT_ORDER_ID";

    /**
     * @param price   the amount, already formatted in yuan
     * @param orderId the order the parent pays for
     */
    public static Intent createIntent(Context context, String price, String orderId) {
        Intent intent = new Intent(context, PayParentsActivity.class);
        intent.putExtra(INPUT_PRICE, price);
        intent.putExtra(INPUT_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_pay_parents_activity);
        Intent intent = getIntent();
        String price = intent.getStringExtra(INPUT_PRICE);
        String orderId = intent.getStringExtra(INPUT_ORDER_ID);
        ((TextView) findViewById(R.id.pay_parents_price)).setText(getString(R.string.pay_parents_price, price == null ? "" : price));
        ((TextView) findViewById(R.id.pay_parents_order)).setText(getString(R.string.pay_parents_order, orderId == null ? "" : orderId));
        findViewById(R.id.pay_parents_close).setOnClickListener(v -> finish());
    }
}
