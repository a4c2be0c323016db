/*
 * Provides a debug page that assembles a room-entry route from typed fields, previews it, and
 * hands it to the live module's enter request. onCreateView inflates the layout, restores saved
 * field values from CacheStore and then attaches text watchers. Each edit re-runs
 * updateFieldVisibility and then updateRouterText, and buildRouter both returns the route and
 * resets the shared inputValid flag. onEnterRoom reads that flag, saves the fields and enters the
 * room. Three extra buttons cycle debug switches: two booleans kept in DebugPrefs and a
 * three-state integer kept in CacheStore.
 */
package debugplugin.messagedebug

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.context.BelvoZoManager
import com.work.debugplugin.R
import com.work.debugplugin.base.BasePage
import action.ActionRegistry
import widget.TextWatcherAdapter
import storage.CacheStore
import prefs.DebugPrefs
import audio.HybridLog
import lcs.LcsManager
import service.ServiceLocator

class MessageDebugPage(activity: Activity) : BasePage(activity), View.OnClickListener {
    /**
     * Set as a side effect of every buildRouter call, so it always describes the most recently
     * built route; onEnterRoom reads it to decide whether entering is allowed.
     */
    private var inputValid: Boolean = true

    @SuppressLint("SetTextI18n")
    override fun onCreateView() {
        // Inflated with a null parent, so BasePage receives a detached tree and every later lookup
        // goes through rootView.requireViewById, which throws if an id is missing from this
        // layout.
        rootView =
            LayoutInflater.from(activity)
                .inflate(R.layout.debug_plugin_page_message_debug_layout, null) as ViewGroup

        rootView.requireViewById<Button>(R.id.btEnterRoom).setOnClickListener(this)
        rootView.requireViewById<Button>(R.id.btMultiProgressSwitch).setOnClickListener(this)
        rootView.requireViewById<Button>(R.id.btRustSignalSwitch).setOnClickListener(this)
        rootView.requireViewById<Button>(R.id.btDoublseCloudSwitch).setOnClickListener(this)
        rootView.requireViewById<Button>(R.id.btEnterDebugPage).setOnClickListener(this)

        // Whether the login link is shown is decided only here, when the view is built; onClick
        // handles taps on it through the same listener.
        if (!BelvoZoManager.getInstance().isLogin) {
            rootView.requireViewById<TextView>(R.id.tvLogin).visibility = View.VISIBLE
            rootView.requireViewById<TextView>(R.id.tvLogin).setOnClickListener(this)
        } else {
            rootView.requireViewById<TextView>(R.id.tvLogin).visibility = View.GONE
        }
        // Fields are restored before bindInputWatchers runs, so filling them in does not fire any
        // watcher; the refresh calls that follow do that work explicitly, once.
        rootView.requireViewById<EditText>(R.id.etRoomType).setText(
            CacheStore.getString(KEY_ROOM_TYPE)
        )
        rootView.requireViewById<EditText>(R.id.etCourseId).setText(
            CacheStore.getString(KEY_COURSE_ID)
        )
        rootView.requireViewById<EditText>(R.id.etLessonId).setText(CacheStore.getString(KEY_LESSON_ID))
        rootView.requireViewById<EditText>(R.id.etMixLiveStage).setText(
            CacheStore.getString(KEY_LIVE_STAGE)
        )
        rootView.requireViewById<EditText>(R.id.etLiveRoomId).setText(
            CacheStore.getString(KEY_LIVE_ROOM_ID)
        )
        rootView.requireViewById<EditText>(R.id.etManualInput).setText(
            CacheStore.getString(KEY_MANUAL_INPUT)
        )

        // Order matters here: watchers first, then visibility before the preview, matching the
        // order used inside the room type watcher.
        bindInputWatchers()
        updateFieldVisibility()
        updateRouterText()

        // Button labels are derived only from stored values, so each switch shows its persisted
        // state when the page opens.
        updateMultiProgressButton()
        updateDoubleCloudButton()
        updateRustSignalButton()
    }

    override fun onRelease() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btEnterRoom -> {
                // Rebuilding the preview first makes inputValid reflect the current field contents
                // before onEnterRoom checks it.
                updateRouterText()
                onEnterRoom()
            }

            R.id.tvLogin -> {
                BelvoZoManager.getInstance().login(v.context)
            }

            // Flips the stored flag; because the default for a missing key is true, the first tap
            // writes false and the label changes to 否.
            R.id.btMultiProgressSwitch -> {
                DebugPrefs.putBoolean(
                    KEY_SWITCH_MULTI_PROGRESS,
                    !DebugPrefs.getBoolean(KEY_SWITCH_MULTI_PROGRESS, true)
                )
                updateMultiProgressButton()
            }

            R.id.btDoublseCloudSwitch -> {
                DebugPrefs.putBoolean(
                    KEY_SWITCH_DOUBLE_CLOUD,
                    !DebugPrefs.getBoolean(KEY_SWITCH_DOUBLE_CLOUD, true)
                )
                updateDoubleCloudButton()
            }

            R.id.btEnterDebugPage -> {
                ServiceLocator.getRouter().build("/app/live/debug").navigation(v.context)
            }

            R.id.btRustSignalSwitch -> {
                // Cycles 0 to 1 to 2 and back to 0; any other stored value matches no branch,
                // stays unchanged and makes the label read 错误状态.
                val value = CacheStore.getInt(KEY_SWITCH_RUST_SIGNAL)
                when (value) {
                    VALUE_NO_INIT -> {
                        CacheStore.putInt(KEY_SWITCH_RUST_SIGNAL, VALUE_OPEN)
                    }

                    VALUE_OPEN -> {
                        CacheStore.putInt(KEY_SWITCH_RUST_SIGNAL, VALUE_CLOSE)
                    }

                    VALUE_CLOSE -> {
                        CacheStore.putInt(KEY_SWITCH_RUST_SIGNAL, VALUE_NO_INIT)
                    }
                }
                updateRustSignalButton()
            }
        }
    }


    /**
     * Only the room type watcher also changes which fields are visible; the other four fields
     * affect only the route text, and etManualInput has no watcher, so its edits reach the preview
     * only on the next refresh.
     */
    private fun bindInputWatchers() {
        rootView.requireViewById<EditText>(R.id.etRoomType).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Visibility runs first because an unsupported or non-numeric type is cleared
                // there; that clearing fires this watcher again on a blank field, so buildRouter
                // never calls toInt on text that cannot parse.
                updateFieldVisibility()
                updateRouterText()
            }
        })

        rootView.requireViewById<EditText>(R.id.etCourseId).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })

        rootView.requireViewById<EditText>(R.id.etLessonId).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })

        rootView.requireViewById<EditText>(R.id.etMixLiveStage).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })

        rootView.requireViewById<EditText>(R.id.etLiveRoomId).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                updateRouterText()
            }
        })
    }

    /**
     * 进教室
     */
    private fun onEnterRoom() {
        // Checked in order: login, then the registered enter request, then field completeness;
        // each failure toasts and returns without saving anything.
        if (!BelvoZoManager.getInstance().isLogin) {
            HybridLog.toast("请先登录")
            return
        }

        val enterRequest: LcsManager? = ActionRegistry.get().live.enterRequest
        if (enterRequest == null) {
            HybridLog.toast("请初始化 ILiveEnterRequest ")
            return
        }

        // inputValid comes from the buildRouter call made just before in onClick; the call below
        // rebuilds the same route from the same fields.
        if (inputValid) {
            // Fields are saved only on a valid entry, so the next time the page opens it restores
            // the last route that was actually used.
            saveInputs()

            val router: String = buildRouter()
            enterRequest.enterRoom(router)
        } else {
            HybridLog.toast("参数不完整")
        }
    }

    /**
     * 根据输入组装路由协议
     */
    private fun buildRouter(): String {
        // Base address that is returned as is when the room type matches none of the numbered
        // cases.
        var router = "approuter://www.liveclass.example/live/native"

        // Reset before any check, so a route that was invalid earlier becomes valid again as soon
        // as the missing fields are filled.
        inputValid = true

        val roomType = rootView.requireViewById<EditText>(R.id.etRoomType).text.toString()
        // A blank type returns a prompt message instead of a route; updateRouterText shows it
        // after "router:", and inputValid false stops onEnterRoom from using it.
        if (roomType.isBlank()) {
            inputValid = false
            return "请先输入教室类型"
        } else {
            rootView.requireViewById<EditText>(R.id.etRoomType).toString()
            // Throws on non-numeric text; the room type watcher clears such text before it gets
            // here.
            when (roomType.toInt()) {
                1 -> {
                    // Type 1 uses the manual field as the whole route; a blank value returns a
                    // prompt, like a blank room type.
                    val manual = rootView.requireViewById<EditText>(R.id.etManualInput).text.toString()
                    if (manual.isBlank()) {
                        inputValid = false
                        return "请先手动输入进教室路由"
                    }

                    router = manual

                }

                3 -> {
                    // For types 2 to 7, a blank course or lesson ID is replaced with the
                    // placeholder {请输入} so the preview still shows the full route shape. For
                    // example, courseId 12 with a blank lessonId gives courseId=12&lessonId={请输入},
                    // with inputValid false.
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/lbk/video?from=debug&courseId=%s&lessonId=%s",
                        courseId, lessonId
                    )
                }

                2 -> {
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    // The stage comes from etMixLiveStage; a blank value leaves the placeholder
                    // and marks the input invalid.
                    var stage = "{请输入}"
                    val stageTemp: String =
                        rootView.requireViewById<EditText>(R.id.etMixLiveStage).text.toString()
                    if (stageTemp.isBlank()) {
                        inputValid = false
                    } else {
                        stage = stageTemp
                    }

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/lbk/video?from=debug&courseId=%s&lessonId=%s&liveStage=%s",
                        courseId, lessonId, stage
                    )
                }

                4 -> {
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/room/video?from=debug&courseId=%s&lessonId=%s",
                        courseId, lessonId
                    )
                }

                5 -> {
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    // etMixLiveStage is reused for fixuid here; a blank value becomes "0" and,
                    // unlike the other fields, does not make the input invalid.
                    val fixUid =
                        if (rootView.requireViewById<EditText>(R.id.etMixLiveStage).text.toString()
                                .isBlank()
                        )
                            ("0")
                        else rootView.requireViewById<EditText>(R.id.etMixLiveStage).text.toString()

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/playback?from=debug&courseId=%s&lessonId=%s&fixuid=%s",
                        courseId, lessonId, fixUid
                    )
                }

                6 -> {
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/mvp/playback?from=debug&courseId=%s&lessonId=%s",
                        courseId, lessonId
                    )
                }

                7 -> {
                    var courseId = rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
                    if (courseId.isBlank()) {
                        courseId = "{请输入}"
                        inputValid = false
                    }

                    var lessonId = rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
                    if (lessonId.isBlank()) {
                        lessonId = "{请输入}"
                        inputValid = false
                    }

                    // Only type 7 reads etLiveRoomId; a blank value keeps the placeholder and
                    // marks the input invalid.
                    var liveRoomId = "{请输入}"
                    var liveRoomIdTemp: String =
                        rootView.requireViewById<EditText>(R.id.etLiveRoomId).text.toString()
                    if (liveRoomIdTemp.isBlank()) {
                        inputValid = false
                    } else {
                        liveRoomId = liveRoomIdTemp
                    }

                    router = String.format(
                        "approuter://www.liveclass.example/live/native/ai/video?from=debug&courseId=%s&lessonId=%s&liveRoomId=%s",
                        courseId, lessonId, liveRoomId
                    )
                }

                else -> {
                    // Other types build no query; only the presence of course and lesson IDs is
                    // checked, and the route stays the base address.
                    if (rootView.requireViewById<EditText>(R.id.etCourseId).text.toString().isBlank()) {
                        inputValid = false
                    }
                    if (rootView.requireViewById<EditText>(R.id.etLessonId).text.toString().isBlank()) {
                        inputValid = false
                    }
                }
            }
        }

        // Reached by every numbered case; only the two blank-input prompts return earlier.
        return router
    }

    /**
     * save inputs
     */
    private fun saveInputs() {
        // All six fields are saved, including those hidden for the current type, so switching
        // types later brings back their old values.
        CacheStore.putString(
            KEY_ROOM_TYPE,
            rootView.requireViewById<EditText>(R.id.etRoomType).text.toString()
        )
        CacheStore.putString(
            KEY_COURSE_ID,
            rootView.requireViewById<EditText>(R.id.etCourseId).text.toString()
        )
        CacheStore.putString(
            KEY_LESSON_ID,
            rootView.requireViewById<EditText>(R.id.etLessonId).text.toString()
        )
        CacheStore.putString(
            KEY_LIVE_STAGE,
            rootView.requireViewById<EditText>(R.id.etMixLiveStage).text.toString()
        )
        CacheStore.putString(
            KEY_LIVE_ROOM_ID,
            rootView.requireViewById<EditText>(R.id.etLiveRoomId).text.toString()
        )
        CacheStore.putString(
            KEY_MANUAL_INPUT,
            rootView.requireViewById<EditText>(R.id.etManualInput).text.toString()
        )
    }

    private fun updateMultiProgressButton() {
        // A missing key reads as true, so the label shows 是 until the switch is first tapped.
        if (DebugPrefs.getBoolean(KEY_SWITCH_MULTI_PROGRESS, true)) {
            rootView.requireViewById<Button>(R.id.btMultiProgressSwitch).text = "使用多进程[是]"
        } else {
            rootView.requireViewById<Button>(R.id.btMultiProgressSwitch).text = "使用多进程[否]"
        }
    }

    private fun updateDoubleCloudButton() {
        if (DebugPrefs.getBoolean(KEY_SWITCH_DOUBLE_CLOUD, true)) {
            rootView.requireViewById<Button>(R.id.btDoublseCloudSwitch).text = "使用双云[是]"
        } else {
            rootView.requireViewById<Button>(R.id.btDoublseCloudSwitch).text = "使用双云[否]"
        }
    }

    private fun updateRustSignalButton() {
        // Only 0, 1 and 2 come from the cycle in onClick; anything else shows an error label.
        when (CacheStore.getInt(KEY_SWITCH_RUST_SIGNAL)) {
            VALUE_NO_INIT -> {
                rootView.requireViewById<Button>(R.id.btRustSignalSwitch).text = "新Rust[未设置]"
            }

            VALUE_OPEN -> {
                rootView.requireViewById<Button>(R.id.btRustSignalSwitch).text = "新Rust[强开]"
            }

            VALUE_CLOSE -> {
                rootView.requireViewById<Button>(R.id.btRustSignalSwitch).text = "新Rust[强关]"
            }

            else -> {
                rootView.requireViewById<Button>(R.id.btRustSignalSwitch).text = "错误状态"
            }
        }
    }

    /**
     * 刷新协议
     */
    @SuppressLint("SetTextI18n")
    private fun updateRouterText() {
        // Called after every edit and before entering, so besides updating the label it also
        // refreshes inputValid through buildRouter.
        rootView.requireViewById<TextView>(R.id.tvRouter).text = "router:" + buildRouter()
    }

    /**
     * 刷新活动选择展示
     */
    private fun updateFieldVisibility() {
        val roomType = rootView.requireViewById<EditText>(R.id.etRoomType).text.toString()
        // A blank type returns before any visibility change, so the fields stay as the last valid
        // type left them.
        if (roomType.isNullOrBlank()) {
            return
        }
        // toIntOrNull sends non-numeric text to the else branch, which clears the field.
        when (roomType.toIntOrNull()) {
            // The manual route replaces the structured fields; the preview is hidden because for
            // this type the route is exactly the manual text.
            1 -> {
                rootView.requireViewById<LinearLayout>(R.id.layoutRoom).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etManualInput).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvRouter).visibility = View.GONE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).visibility = View.GONE
            }

            // Types 3, 4 and 6 need only course and lesson IDs, so both optional inputs are
            // hidden.
            3,
            4, 6
                -> {
                rootView.requireViewById<LinearLayout>(R.id.layoutRoom).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etLiveRoomId).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etManualInput).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).visibility = View.GONE
                rootView.requireViewById<TextView>(R.id.tvRouter).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).visibility = View.GONE
            }

            // Types 2 and 5 share etMixLiveStage, and only the hint and help text tell them apart:
            // buildRouter reads it as liveStage for type 2 and as fixuid for type 5.
            2 -> {
                rootView.requireViewById<LinearLayout>(R.id.layoutRoom).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etManualInput).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).hint = "liveStage"
                rootView.requireViewById<EditText>(R.id.etLiveRoomId).visibility = View.GONE
                rootView.requireViewById<TextView>(R.id.tvRouter).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).text =
                    "PS:测试融合回放时,需要填写liveStage[1/2/3]，作为参数透传给后端\n1--课中、2--课前、3--课后"
            }

            5 -> {
                rootView.requireViewById<LinearLayout>(R.id.layoutRoom).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etManualInput).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etLiveRoomId).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).hint = "fixuid"
                rootView.requireViewById<TextView>(R.id.tvRouter).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).text =
                    "PS:测试三分屏回放时,填fixuid，即查看其他学生的回放，不填就是当前用户的"
            }

            // Only type 7 shows the liveRoomId field that buildRouter reads for this type.
            7 -> {
                rootView.requireViewById<LinearLayout>(R.id.layoutRoom).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etManualInput).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etMixLiveStage).visibility = View.GONE
                rootView.requireViewById<TextView>(R.id.tvRouter).visibility = View.VISIBLE
                rootView.requireViewById<TextView>(R.id.tvLiveStageHint).visibility = View.GONE
                rootView.requireViewById<EditText>(R.id.etLiveRoomId).visibility = View.VISIBLE
                rootView.requireViewById<EditText>(R.id.etLiveRoomId).hint = "liveRoomId"
            }

            else -> {
                // Clearing the field re-enters the room type watcher with blank text, which leaves
                // visibility unchanged and turns the preview into the room type prompt.
                rootView.requireViewById<EditText>(R.id.etRoomType).setText("")
                HybridLog.toast("请输入支持的类型")
            }
        }
    }

    /**
     * The string constants are storage keys. The first six hold field values in CacheStore, the
     * double cloud and multi process keys hold booleans in DebugPrefs, and the signal key holds an
     * integer in CacheStore.
     */
    companion object {
        private const val KEY_ROOM_TYPE: String = "debugview_key_room_type"
        private const val KEY_COURSE_ID: String = "debugview_key_course_id"
        private const val KEY_LESSON_ID: String = "debugview_key_lesson_id"
        private const val KEY_LIVE_STAGE: String = "debugview_key_live_stage"
        private const val KEY_LIVE_ROOM_ID: String = "debugview_key_live_room_id"
        private const val KEY_MANUAL_INPUT: String = "debugview_key_manual_router"
        private const val KEY_SWITCH_DOUBLE_CLOUD: String = "debugview_key_double_cloud"
        private const val KEY_SWITCH_MULTI_PROGRESS: String = "debugview_key_multi_progress"
        private const val KEY_SWITCH_RUST_SIGNAL: String = "debugview_key_signal_rust"

        /**
         * States cycled by the signal switch button in onClick, in the order 0, 1, 2 and back to
         * 0.
         */
        private const val VALUE_NO_INIT: Int = 0
        private const val VALUE_OPEN: Int = 1
        private const val VALUE_CLOSE: Int = 2
    }
}
