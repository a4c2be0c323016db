/*
 * Form for sending a test signal by hand. The user enters a numeric sign and some content, and Go
 * turns them into a SignalMessage passed to the SignRequest held by the sign action in
 * ActionRegistry. Input is checked in order: content first, then the sign's digits, then its int
 * range. Each failure ends in a toast instead of a send. Reset empties both fields.
 */
package signtest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.homework.common.utils.TextUtil;
import com.work.debugplugin.R;

import action.ActionRegistry;
import com.work.debugplugin.base.BasePage;
import app.console.SignalMessage;
import debugconfig.SignRequest;
public class SignTestView extends BasePage implements View.OnClickListener {
    private EditText signInput;
    private EditText contentInput;
    private Button goButton;
    private Button resetButton;
    /**
     * Fetched again from ActionRegistry on every Go click, so a request set after this page was
     * built is still used.
     */
    private SignRequest signTestListener;

    public SignTestView(Activity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_signal_debug, null);
        signInput = rootView.findViewById(R.id.debug_plugin_sign_test_item_sign);
        contentInput = (EditText) rootView.findViewById(R.id.debug_plugin_sign_test_item_content);
        goButton = (Button) rootView.findViewById(R.id.debug_plugin_sign_test_item_go);
        resetButton = (Button) rootView.findViewById(R.id.debug_plugin_sign_test_item_reset);
        goButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onClick(View v) {
        //go
        if (v.getId() == R.id.debug_plugin_sign_test_item_go) {
            // Both inputs are trimmed before checking, so a sign typed as " 42 " is read as 42.
            String sign = signInput.getText().toString().trim();
            String content = contentInput.getText().toString().trim();
            signTestListener = ActionRegistry.getInstance().getSignAction().getSignRequest();
            // Content is checked before the sign, so when both fields are wrong only the
            // empty-content toast appears.
            if (!TextUtil.isEmpty(content)) {
                // isDigitsOnly accepts an empty string, which Integer.parseInt rejects
                if (!TextUtils.isEmpty(sign) && TextUtils.isDigitsOnly(sign)) {
                    // A digit string above 2147483647, for example "9999999999", is told like
                    // any other input that is no number.
                    int signInt;
                    try {
                        signInt = Integer.parseInt(sign);
                    } catch (NumberFormatException e) {
                        Toast.makeText(resetButton.getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing SignRequest is reported only after the sign has parsed, so invalid
                    // input is reported first.
                    if (signTestListener != null) {
                        SignalMessage signalMessage = new SignalMessage(signInt, content);
                        signTestListener.onSignTest(signalMessage);
                    } else {
                        Toast.makeText(resetButton.getContext(), "请初始化 SignRequest", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached for any sign with a non-digit character, such as "-5" or "4a", since
                    // isDigitsOnly rejects the minus sign.
                    Toast.makeText(resetButton.getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(resetButton.getContext(), "内容为空", Toast.LENGTH_SHORT).show();
            }
        }

        // Reset only clears the two fields; nothing already sent is affected.
        if (v.getId() == R.id.debug_plugin_sign_test_item_reset) {
            signInput.setText("");
            contentInput.setText("");
        }
    }
}
