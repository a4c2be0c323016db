/*
 * Shows up to four rows, each pairing an icon picked by key with an integer count, ordered from
 * largest to smallest count. update parses a JSON payload and passes each entry to setData, which
 * either drops it, changes the text of an existing row, or removes a row and inserts one at a new
 * position. The rows of llRootView are the only state: every helper reads counts and icon ids back
 * from the child views. show and close both clear the rows and stop their animations, so each
 * showing starts empty.
 */
package com.dradenor.yike.mvp.aidetect.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.widget.LinearLayout

import com.syronix.plugin.model.AlriLixData
import com.dradenor.lib_teaching_mvp_ui.R
import com.dradenor.yike.mvp.aidetect.HandResultType
import com.dradenor.yike.mvp.commoninteract.type.CloseFrom
import com.dradenor.yike.mvp.commoninteract.view.AbsCommonInteractView

import org.json.JSONException
import org.json.JSONObject

class HandResultView : AbsCommonInteractView() {


    /**
     * Resolved on first access from mRootInteractView; Kotlin's lazy keeps that result, so a null
     * found then stays null.
     */
    private val llRootView: LinearLayout? by lazy {
        mRootInteractView?.findViewById<LinearLayout>(R.id.ll_root_view)
    }


    @Throws(JSONException::class)
    override fun update(data: AlriLixData?): Boolean {
        super.update(data)
        val dataStr = data?.data
        if (TextUtils.isEmpty(dataStr)) {
            return false
        }
        // Expected shape is {"webBudelData":{"handMap":{key:count,...}}}. A malformed string
        // throws JSONException out of this method, while a missing object returns false.
        val webBudelData = JSONObject(dataStr)
                .optJSONObject("webBudelData") ?: return false
        val handMap = webBudelData.optJSONObject("handMap") ?: return false
        val keys = handMap.keys() ?: return false
        while (keys.hasNext()) {
            val key = keys.next()
            // optInt yields 0 for a missing or non-numeric value, so such an entry is shown as 0.
            val value = handMap.optInt(key)
            setData(key, value)
        }
        // True once handMap is found, even if it had no entries.
        return true
    }

    override fun initListener() {}

    override fun initChildView() {}

    override fun configLayoutId(): Int = R.layout.common_hand_result_layout

    override fun show() {
        removeAllView()
        mPptContainer?.addView(mRootInteractView)

        // Rows left over from before are removed here, and the fade-in transition is then
        // installed, so only rows added later fade in.
        initView()
        val layoutTransition = LayoutTransition()
        layoutTransition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(llRootView, "alpha", 0f, 1f))
        llRootView?.layoutTransition = layoutTransition
        l.e(SUB_TAG, "成功打开手势互动结果页面")
    }


    override fun close(from: CloseFrom?) {
        super.close(from)
        // Clearing the rows here makes the next show start empty.
        initView()
        l.e(SUB_TAG, "成功关闭手势互动结果页面")
    }

    override fun needShowInteractResultPop(): Boolean {
        return false
    }

    /**
     * 给控件设置数据
     * @param key      key值
     * @param value    数据
     */
    fun setData(key: String?, value: Int) {
        //校验合法性
        if (TextUtils.isEmpty(key) || llRootView == null) {
            return
        }
        //页面已经存在该数据直接返回不生成新的view
        if (notNeedAddItem(value, key)) {
            return
        }
        //拿到数据对应的下标位置 一个key只会显示一条数据
        val (position, oldPosition) = getUpdateIndex(value, key)
        // Both indexes are -1 only when the key has no row and its count is below every shown
        // count; with four rows already shown, that entry is dropped.
        if (notNeedAddItem(position, oldPosition)) {
            return
        }
        //如果老下标和新下标相同并且不为-1，刷新老位置上的数据
        if (isNeedUpdateItemView(oldPosition, position)) {
            // The same index means the row keeps its place, so only its text changes and no view
            // is moved.
            val itemView = llRootView?.getChildAt(position) as HandResultItemView
            if (itemView.text != value.toString()) {
                itemView.text = value.toString()
                l.e(SUB_TAG, "手势互动结果数据更新：{key:$key,value:$value}")
            }
            return
        }
        //获取复用的view
        val pair = removeItemView(oldPosition)
        //获取封装好的view
        val view = createHandResultItemView(value, key, pair.second)
        //添加view
        addItemView(position, pair.first, view)
        l.e(SUB_TAG, "手势互动结果数据添加：{key:$key,value:$value}")
    }

    /**
     * 获取数据对应的更新下标
     */
    private fun getUpdateIndex(value: Int, key: String?): Pair<Int, Int> {
        // newPosition is the first row whose count is at most the new value, and oldPosition is
        // the row already showing this key's icon. Example: rows [9,5,3] and the key of the 3 row
        // arriving with 7 give (1, 2).
        var newPosition = -1
        var oldPosition = -1
        val childCount = llRootView!!.childCount
        for (index in 0 until childCount) {
            val itemView = llRootView?.getChildAt(index) as HandResultItemView
            val text = itemView.text
            // The -1 check keeps the first match, which is the right slot because rows are in
            // descending order.
            if (text.toInt() <= value && newPosition == -1) {
                newPosition = index
            }
            val resId = itemView.getResId()
            val key1 = getResIdByKey(key)
            if (key1 != null && resId == key1) {
                oldPosition = index
            }
        }
        return Pair(newPosition, oldPosition)
    }

    /**
     * 根据key获取id
     */
    private fun getResIdByKey(key: String?): Int? {
        // Keys with no icon give null, so they never match an existing row.
        if (key == null) {
            return null
        }
        return if (key == HandResultType.one.value) {
            R.drawable.mvp_ai_hand_one
        } else if (key == HandResultType.two.value) {
            R.drawable.mvp_ai_hand_two
        } else if (key == HandResultType.three.value) {
            R.drawable.mvp_ai_hand_three
        } else if (key == HandResultType.four.value) {
            R.drawable.mvp_ai_hand_four
        } else if (key == HandResultType.five.value) {
            R.drawable.mvp_ai_hand_five
        } else if (key == HandResultType.six.value) {
            R.drawable.mvp_ai_hand_six
        } else if (key == HandResultType.ok.value) {
            R.drawable.mvp_ai_hand_ok
        } else if (key == HandResultType.heart.value) {
            R.drawable.mvp_ai_hand_heart
        } else if (key == HandResultType.like.value) {
            R.drawable.mvp_ai_hand_like
        } else {
            null
        }
    }

    /**
     * 获取一个封装好的item，做成方法方便后期拓展
     */
    private fun createHandResultItemView(value: Int, key: String?, cacheView: HandResultItemView?): HandResultItemView {
        val key1 = getResIdByKey(key)
        // A view removed from its old or evicted slot is reused instead of being inflated again,
        // unless the key gives no icon, since the reused view would keep its previous icon.
        val view = if (key1 != null) cacheView ?: HandResultItemView(mActivity) else HandResultItemView(mActivity)
        view.text = value.toString()
        if (key1 != null) {
            view.setResId(key1)
        }
        return view
    }

    /**
     * 添加item
     */
    private fun addItemView(newPosition: Int, position: Int, view: HandResultItemView) {
        var addPosition = newPosition
        // Removing a row that sits before the target index shifts later rows left by one. Example:
        // rows [9,5,3] with the key at index 0 now 4 give new=2 and removed=0, so the view is
        // inserted at 1, giving [5,4,3].
        if (addPosition > position && position != -1) {
            addPosition--
        }
        llRootView?.let {
            // -1 means the value is below every row, so the view is appended at the end.
            it.addView(view, if (addPosition == -1) llRootView!!.childCount else addPosition)
        }
        //视图延时执行动画效果
        view.postDelayed({
            view.playAnim()
        }, 300)
    }

    /**
     * 如果超过限制复用最后一个view
     */
    private fun removeItemView(position: Int): Pair<Int, HandResultItemView?> {
        // When the key has no row and four rows are shown, the last row, which has the smallest
        // count, is evicted and its view is returned for reuse. The returned index is where a row
        // was removed, or -1 if none was.
        var removePosition = position
        var view: HandResultItemView? = null
        //如果超出显示最大数量并且老位置为-1 就移除一个view
        if (llRootView!!.childCount >= SHOW_MAX_COUNT && removePosition == -1) {
            removePosition = llRootView!!.childCount - 1
        }
        //移除移除的view
        if (removePosition != -1) {
            view = llRootView?.getChildAt(removePosition) as HandResultItemView?
            llRootView?.removeViewAt(removePosition)
        }
        return Pair(removePosition, view)
    }

    /**
     * 是否需要更新已有view的数据
     */
    private fun isNeedUpdateItemView(oldPosition: Int, position: Int): Boolean {
        return oldPosition == position && oldPosition != -1
    }

    /**
     * 关闭之后初始化页面
     */
    private fun initView() {
        if (llRootView != null) {
            //移除所有复用的view，并关闭动画
            val childCount = llRootView!!.childCount
            for (index in 0 until childCount) {
                val itemView = llRootView?.getChildAt(index) as HandResultItemView
                itemView.stopAnim()
            }
        }
        llRootView?.removeAllViews()
    }


    /**
     * This overload is the position check. It refuses only a new key that would fall past the end
     * of a full list.
     */
    private fun notNeedAddItem(newPosition: Int, position: Int): Boolean {
        //进入页面之后，如果无法添加了不添加数据
        return newPosition == -1 && position == -1 && llRootView!!.childCount >= SHOW_MAX_COUNT
    }

    /**
     * This overload is the duplicate check: a row with the same count and the same icon means
     * nothing changes. Keys with no icon never match and always go on.
     */
    private fun notNeedAddItem(value: Int, key: String?): Boolean {
        //如果页面存在该数据直接返回不新增
        val childCount = llRootView!!.childCount
        for (index in 0 until childCount) {
            val itemView = llRootView?.getChildAt(index) as HandResultItemView
            val text = itemView.text
            if (text.toInt() == value) {
                val resId = itemView.getResId()
                val key1 = getResIdByKey(key)
                if (key1 != null && resId == key1) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Caps the number of rows. Once the list is full, a new key either replaces the last row
         * or is dropped.
         */
        private const val SHOW_MAX_COUNT = 4
        private const val SUB_TAG = "HandResultView"
    }
}
