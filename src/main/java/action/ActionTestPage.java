/*
 * Debug page for firing a named action with key/value parameters at the handler held by
 * ActionRegistry. The form has an action-name field and a container of parameter rows; the first
 * row is bound to the paramNameInput/paramValueInput fields, while rows added later, by the Add
 * button or by an incoming request, are tracked in paramPairs. initView subscribes to
 * ActionRequestManager so that an incoming request rebuilds the form, and onDetach unsubscribes.
 * On Go, all rows are collected into a JSON object and passed with the action name to the
 * handler's onAction.
 */
package action;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.homework.common.utils.TextUtil;
import com.work.debugplugin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.work.debugplugin.base.BasePage;
import com.work.debugplugin.base.BaseStore;
import debugconfig.ActionHandler;
import action.ActionRegistry;
import message.webaction.ActionItem;

public class ActionTestPage extends BasePage implements View.OnClickListener {

    private EditText actionNameInput;
    private EditText paramNameInput;
    private EditText paramValueInput;
    private Button goButton;
    private Button resetButton;
    private Button addButton;
    private LinearLayout paramsContainer;

    private ActionHandler lastHandler;

    /**
     * Maps each extra row's name field to its value field; HashMap iteration order is unspecified,
     * so rows are not read in screen order.
     */
    final HashMap<EditText, EditText> paramPairs = new HashMap<>();

    public ActionTestPage(Activity activity) {
        super(activity);
    }

    //增加参数行,返回当前参数行的view
    private View addParamRow() {
        //不断地加行
        View root = LayoutInflater.from(rootView.getContext()).inflate(R.layout.debug_plugin_page_message_web_debug_item, paramsContainer, false);
        //添加到Container中
        paramsContainer.addView(root);
        return root;
    }

    /**
     * Adds a row and rebinds the two current-row fields to it; initView and reset call this so the
     * fields point at a live row, even after removeAllViews.
     */
    private void bindNewParamRow() {
        View item = addParamRow();
        paramNameInput = item.findViewById(R.id.debug_plugin_action_test_item_params);
        paramValueInput = item.findViewById(R.id.debug_plugin_action_test_item_value);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debug_plugin_page_message_web_debug, null);
        actionNameInput = rootView.findViewById(R.id.debug_plugin_action_test_item_name);
        paramsContainer = rootView.findViewById(R.id.debug_plugin_action_test_item_params_root);
        goButton = rootView.findViewById(R.id.debug_plugin_action_test_item_go);
        resetButton = rootView.findViewById(R.id.debug_plugin_action_test_item_reset);
        addButton = rootView.findViewById(R.id.debug_plugin_action_test_item_add);

        bindNewParamRow();
        ActionRequestManager.getInstance().setObserver(new BaseStore.ChangeObserver<ActionItem>() {
            @Override
            public boolean isVisible() {
                return ActionTestPage.this.isVisible();
            }

            @Override
            public void onChanged(ArrayList<ActionItem> items) {
                // Only the first item is read, matching the one-element list ActionRequestManager
                // sends.
                ActionItem item = items.get(0);
                String actionName = item.getActionName();
                HashMap<String, String> requestParams = item.getRequestParams();

                // The bound first-row fields are blanked before their row is removed, so Go finds
                // them empty and skips them; the incoming parameters then live only in paramPairs.
                paramNameInput.setText("");
                paramValueInput.setText("");
                paramsContainer.removeAllViews();
                paramPairs.clear();
                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    View paramRow = addParamRow();
                    EditText paramNameInput = paramRow.findViewById(R.id.debug_plugin_action_test_item_params);
                    EditText valueNameInput = paramRow.findViewById(R.id.debug_plugin_action_test_item_value);

                    // Concatenating with an empty string makes a null key or value show as the
                    // text null.
                    paramNameInput.setText(entry.getKey() + "");
                    valueNameInput.setText(entry.getValue() + "");

                    //按行添加
                    paramPairs.put(paramNameInput, valueNameInput);
                }
                actionNameInput.setText(actionName + "");
            }
        });
        goButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        ActionRequestManager.getInstance().setObserver(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.debug_plugin_action_test_item_go) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<EditText, EditText> entry : paramPairs.entrySet()) {
                String params = entry.getKey().getText().toString();
                String value = entry.getValue().getText().toString();
                try {
                    // A row with both fields empty is skipped; a row with only a value is still
                    // put, under an empty key.
                    if (TextUtil.isEmpty(params) && TextUtil.isEmpty(value)) {
                        continue;
                    }
                    // Later puts with the same key overwrite earlier ones, so for duplicate names
                    // only one value survives.
                    jsonObject.put(params, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String actionName = actionNameInput.getText().toString().trim();
            // the first row is bound to the fields, not kept in paramPairs
            String curParams = paramNameInput.getText().toString().trim();
            String curValue = paramValueInput.getText().toString().trim();
            // The check runs after paramPairs is collected but before anything is sent; an empty
            // or all-whitespace name stops here.
            if (TextUtil.isEmpty(actionName)) {
                Toast.makeText(resetButton.getContext(), "action 名称为空", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The first row is added last, so if it repeats a name from paramPairs its value
                // wins; e.g. an extra row a=1 and first row a=2 send {"a":"2"}.
                if (!(TextUtil.isEmpty(curParams) && TextUtil.isEmpty(curValue))) {
                    jsonObject.put(curParams, curValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getRequest() must return non-null here; only a null handler is handled, with a toast
            // asking to initialise ActionRequest.
            lastHandler = ActionRegistry.getInstance().getRequest().getHandler();
            if (lastHandler != null) {
                lastHandler.onAction(actionName, jsonObject.toString());
                Toast.makeText(paramValueInput.getContext(), "调试成功", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(paramValueInput.getContext(), "请初始化 ActionRequest", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.debug_plugin_action_test_item_reset) {
            // Clears everything, then recreates a single bound row so the page is back to its
            // initial layout.
            paramNameInput.setText("");
            actionNameInput.setText("");
            paramValueInput.setText("");
            paramsContainer.removeAllViews();
            paramPairs.clear();
            bindNewParamRow();
        } else if (v.getId() == R.id.debug_plugin_action_test_item_add) {
            View paramRow = addParamRow();
            EditText paramNameInput = paramRow.findViewById(R.id.debug_plugin_action_test_item_params);
            EditText valueNameInput = paramRow.findViewById(R.id.debug_plugin_action_test_item_value);
            // Rows from the Add button go only into paramPairs; the bound fields keep pointing at
            // the first row.
            paramPairs.put(paramNameInput, valueNameInput);
        }
    }
}
