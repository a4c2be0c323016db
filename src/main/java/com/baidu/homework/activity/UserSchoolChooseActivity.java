/*
 * Lets the user pick a school. onCreate puts a RecommendSchoolHeader above a ListView and starts
 * loadRecommend. Every edit of the search box calls search, which cancels the earlier search
 * request through searchRequest before posting the new keyword. A tap on a result row calls
 * onSchoolSelected. It posts SchoolUpdate behind a waiting dialog and, on success, writes the name
 * into the UserService user, sets RESULT_OK and finishes.
 */
package com.baidu.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.SchoolRecommend;
import com.baidu.homework.common.net.model.v1.SchoolSearch;
import com.baidu.homework.common.net.model.v1.SchoolUpdate;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.zhilinzhixue.R;

import java.util.ArrayList;
import java.util.List;

import app.school.choose.RecommendSchoolHeader;

/**
 * Chooses the user's school from the profile: suggested schools at the top, a search by name
 * below. Picking one posts it, stores it in the shared user and closes the screen, so the profile
 * shows it when it comes back.
 */
public class UserSchoolChooseActivity extends LiveBaseActivity {

    private RecommendSchoolHeader recommendHeader;
    private EditText searchInput;
    private ListView schoolList;
    private final SchoolAdapter adapter = new SchoolAdapter();
    /**
     * The search in flight. It is set when posted and cleared by its own response or error, or
     * when a newer search cancels it.
     */
    private Request<?> searchRequest;
    /**
     * One instance, so dismissWaitingDialog closes the dialog that showWaitingDialog opened.
     */
    private final DialogUtil dialogUtil = new DialogUtil();

    public static Intent createIntent(Context context) {
        return new Intent(context, UserSchoolChooseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_school_choose);
        setTitleText(R.string.user_school_choose_title);
        searchInput = findViewById(R.id.user_et_school_search);
        schoolList = findViewById(R.id.user_lv_school_list);
        recommendHeader = new RecommendSchoolHeader(this);
        // The header is not selectable. It is added before setAdapter, which older platform
        // versions require.
        schoolList.addHeaderView(recommendHeader.getHeaderView(), null, false);
        schoolList.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which clears the list.
                // Every other edit sends a request.
                search(s.toString().trim());
            }
        });
        // Runs after the header exists, since loadRecommend drives its states.
        loadRecommend();
    }

    /** Asks again for the suggested schools (the header's retry). */
    public void retryRecommend() {
        loadRecommend();
    }

    private void loadRecommend() {
        // Loading is shown first so that a retry after an error shows progress again.
        recommendHeader.showLoading();
        Net.post(this, SchoolRecommend.Input.buildInput(), new Net.SuccessListener<SchoolRecommend>() {
            @Override
            public void onResponse(SchoolRecommend response) {
                // A null response or list shows an empty set of suggestions rather than the error
                // state.
                recommendHeader.showSchools(response == null || response.list == null
                        ? new ArrayList<SchoolItem>() : response.list);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                recommendHeader.showError();
            }
        });
    }

    /** Lists the schools matching {@code keyword}; an empty keyword clears the list. */
    void search(final String keyword) {
        // Cancelling the older Volley request keeps its late answer from replacing the results for
        // the newer keyword.
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword clears the results locally without any request.
            adapter.setSchools(new ArrayList<SchoolItem>());
            return;
        }
        searchRequest = Net.post(this, SchoolSearch.Input.buildInput(keyword), new Net.SuccessListener<SchoolSearch>() {
            @Override
            public void onResponse(SchoolSearch response) {
                // Cleared so the next search does not cancel a request that has already finished.
                searchRequest = null;
                adapter.setSchools(response == null || response.list == null
                        ? new ArrayList<SchoolItem>() : response.list);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                searchRequest = null;
                // On failure the earlier results stay in the list and only a toast appears.
                DialogUtil.showToast(UserSchoolChooseActivity.this, R.string.user_school_search_failed, false);
            }
        });
    }

    /** Saves {@code school} as the user's school; the screen closes once the server took it. */
    public void onSchoolSelected(final SchoolItem school) {
        // A null school does nothing: no dialog and no request.
        if (school == null) {
            return;
        }
        dialogUtil.showWaitingDialog(this, getString(R.string.user_school_update_waiting));
        Net.post(this, SchoolUpdate.Input.buildInput(school.schoolId, school.name), new Net.SuccessListener<SchoolUpdate>() {
            @Override
            public void onResponse(SchoolUpdate response) {
                dialogUtil.dismissWaitingDialog();
                UserService userService = ServiceProvider.get(UserService.class);
                LiveUserInfo user = userService.getUser();
                // With no stored user, only the server learns the new school; the screen still
                // reports success and closes.
                if (user != null) {
                    user.schoolName = school.name;
                    userService.setUser(user);
                }
                DialogUtil.showToast(UserSchoolChooseActivity.this, R.string.user_school_update_success, false);
                // RESULT_OK tells the opening screen the school changed.
                setResult(RESULT_OK);
                finish();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                dialogUtil.dismissWaitingDialog();
                // On failure the screen stays open so the user can pick again.
                DialogUtil.showToast(UserSchoolChooseActivity.this, R.string.user_school_update_failed, false);
            }
        });
    }

    /** The search results: one row per school; a tap chooses it. */
    private class SchoolAdapter extends BaseAdapter {
        /**
         * Starts empty, so the list shows no rows before the first search.
         */
        private List<SchoolItem> schools = new ArrayList<>();

        void setSchools(List<SchoolItem> schools) {
            // The given list is kept as is, not copied, and the list is redrawn.
            this.schools = schools;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public SchoolItem getItem(int position) {
            return schools.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows get a fresh click listener on every bind, so a tap always picks the
            // school now shown in that row.
            View item = convertView != null ? convertView
                    : View.inflate(UserSchoolChooseActivity.this, R.layout.user_shcool_choose_list_item, null);
            final SchoolItem school = getItem(position);
            ((TextView) item.findViewById(R.id.user_choose_info_name_txt_id)).setText(school.name);
            // The first row hides its top divider line.
            item.findViewById(R.id.user_iv_list_item_top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSchoolSelected(school);
                }
            });
            return item;
        }
    }
}
