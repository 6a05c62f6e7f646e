/*
 * Shows the saved scan history in a three-column grid and lets the user pick items and delete
 * them. Data is copied from ScanResultUtilsScan.historyList into mHistoryList by init and
 * dealData, and the adapter reads that same list. Selection is kept in two places: the isSelected
 * flag on each bean, and isAllSelected here. Deletion removes files under filesDir and entries
 * from ScanResultUtilsScan, then init reloads the screen.
 */
package com.cytaria.professional.scan.ui.scan

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.R.id
import com.cytaria.professional.scan.adapter.HistoryAdapterScan
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.dialog.DeleteHistoryDialogScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan

class TxtHistoryActivityScan : BaseActivityScan() {
    /**
     * Created once in dealData, and only when history is non-empty, so calls on it before that do
     * nothing.
     */
    private var mAdapterScan: HistoryAdapterScan? = null
    /**
     * True means the next tap on the edit button enters edit mode.
     */
    private var canEdit = true
    /**
     * Set by the select-all button and recomputed by the checkbox callback; deleteHistory uses it
     * to choose between wiping the whole folder and deleting items one by one.
     */
    private var isAllSelected = false
    /**
     * This same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private var mHistoryList: MutableList<HistoryBeanScan> = mutableListOf()

    fun getNotifi() {
        mAdapterScan?.notifyDataSetChanged()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_txt_history_scan
    }

    override fun initData() {
        init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById<RelativeLayout>(id.rl_history_top))
        findViewById<RecyclerView>(id.rcv_history).layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        findViewById<ImageView>(id.iv_back).setOnClickListener {
            finish()
        }

        // The adapter gets the value after the flip. On the first tap canEdit is true, so getEdit
        // runs and the adapter then receives false.
        findViewById<TextView>(id.tv_edit).setOnClickListener {
            if (canEdit) {
                getEdit()
            } else {
                getComplete()
            }
            canEdit = !canEdit
            setCanEdit(canEdit)
            getNotifi()
        }

        findViewById<TextView>(id.tv_all).setOnClickListener {
            // Flipped before getSelectall because that method reads the flag.
            isAllSelected = !isAllSelected
            getSelectall()
        }

        findViewById<TextView>(id.tv_delete).setOnClickListener {
            val deleteHistoryDialogScan = DeleteHistoryDialogScan(this)
            // Deletion runs only when the dialog reports confirmation through sure.
            deleteHistoryDialogScan.setOnSelectButtonListener(object : DeleteHistoryDialogScan.OnSelectButtonListener {
                override fun sure() {
                    deleteHistory()
                }
            })
            deleteHistoryDialogScan.show()

        }
    }

    private fun getEdit() {
        findViewById<TextView>(id.tv_edit).text = "取消"
        findViewById<RelativeLayout>(id.rl_bottom).visibility = View.VISIBLE
    }

    fun setCanEdit(canEdit: Boolean) {
        mAdapterScan?.setCanEdit(canEdit)
    }

    private fun getComplete() {
        findViewById<TextView>(id.tv_edit).text = "编辑"
        findViewById<RelativeLayout>(id.rl_bottom).visibility = View.GONE
    }

    /**
     * Updates the label, count and delete button from isAllSelected, then marks every bean. With 5
     * items, select-all shows a count of 5 and enables delete.
     */
    @SuppressLint("SetTextI18n")
    private fun getSelectall() {
        Log.e("全选", isAllSelected.toString())
        if (isAllSelected) {
            findViewById<TextView>(id.tv_all).text = "反选"
            if (mHistoryList.isNotEmpty()) {
                findViewById<TextView>(id.tv_select_num).text = "已选择(" + mHistoryList.size + ")"
            } else {
                findViewById<TextView>(id.tv_select_num).text = "已选择(0)"
            }
            findViewById<TextView>(id.tv_delete).isEnabled = true
        } else {
            findViewById<TextView>(id.tv_all).text = "全选"
            findViewById<TextView>(id.tv_select_num).text = "已选择(0)"
            findViewById<TextView>(id.tv_delete).isEnabled = false
        }
        for (history in mHistoryList) {
            history.isSelected = isAllSelected
        }
        mAdapterScan?.notifyDataSetChanged()
    }

    /**
     * 删除历史记录
     */
    fun deleteHistory() {
        // Ids are joined with a trailing comma, so ids 3 and 7 give "3,7,".
        var deleteIds = ""
        if (isAllSelected) {
            if (mHistoryList.size > 0) {
                for (i in mHistoryList.indices) {
                    deleteIds += mHistoryList[i].id.toString() + ","
                }
                // When all are selected, the whole filesDir folder is deleted. Stored history is
                // cleared and the view reloaded only if that deletion returns true.
                val b = FileUtilScan.DeleteFolder(filesDir.path)
                Log.e("file path delete all", filesDir.path)
                if (b) {
                    updateBottomSatus()
                    ScanResultUtilsScan.clearHistory()
                    init()
                }

            }
        } else {
            if (mHistoryList.size > 0) {
                for (i in mHistoryList.indices) {
                    val bean =  mHistoryList.get(i)
                    // isSelected is nullable, and the non-null assertion throws if any bean holds
                    // null.
                    if (bean.isSelected!!){
                        deleteIds += bean.id.toString() + ","
                    }
                }
                // The bottom bar is reset before the files are removed.
                updateBottomSatus()
                toDelete(deleteIds)
            }
        }

    }

    private fun updateBottomSatus() {
        findViewById<TextView>(id.tv_all).text = "全选"
        findViewById<TextView>(id.tv_select_num).text = "已选择(0)"
        findViewById<TextView>(id.tv_delete).isEnabled = false
    }

    private fun toDelete(deleteIds: String) {
        if (!TextUtils.isEmpty(deleteIds)) {
            // Splitting "3,7," leaves an empty last piece, which the isEmpty check skips. Each id
            // maps to the file filesDir/<id>-<app name>.txt, and a failed history lookup throws on
            // the non-null assertion.
            val split = deleteIds.split(",")
            for (i in split.indices) {
                val path = split[i]
                if (!TextUtils.isEmpty(path)) {
                    FileUtilScan.DeleteFolder(filesDir.path + "/" + path + "-" + resources.getString(R.string.app_name) + ".txt")
                    val historyScan = ScanResultUtilsScan.findHistoryById(path)
                    ScanResultUtilsScan.deleteHistory(historyScan!!)
                }

            }
            // Reloads only when at least one id was given.
            init()
        }

    }

    private fun init() {
        // With no history, the edit button and grid are hidden and the empty view is shown, and
        // dealData is not called.
        if (ScanResultUtilsScan.historyList.size <= 0) {
            findViewById<TextView>(id.tv_edit).visibility = View.GONE
            findViewById<RelativeLayout>(id.rl_history).visibility = View.GONE
            findViewById<LinearLayout>(id.ll_no_history).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(id.tv_edit).visibility = View.VISIBLE
            findViewById<RelativeLayout>(id.rl_history).visibility = View.VISIBLE
            findViewById<LinearLayout>(id.ll_no_history).visibility = View.GONE
            dealData()
        }
    }

    private fun dealData() {
        // Clearing and refilling keeps the list reference the adapter already holds.
        mHistoryList.clear()
        mHistoryList.addAll(ScanResultUtilsScan.historyList)
        if (mAdapterScan == null) {
            mAdapterScan = HistoryAdapterScan(this, mHistoryList)
            mAdapterScan!!.setOnItemClickListener(object : HistoryAdapterScan.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // position indexes mHistoryList, so it must match the adapter's order.
                    TxtDetailActivityScan.actionStart(this@TxtHistoryActivityScan, 1, mHistoryList[position])
                }
            })
            findViewById<RecyclerView>(id.rcv_history).adapter = mAdapterScan
        } else {
            mAdapterScan!!.notifyDataSetChanged()
        }

        // Registered again on every dealData call.
        mAdapterScan?.setOnCheckBoxClickListener(object : HistoryAdapterScan.OnCheckBoxClickListener {
            @SuppressLint("SetTextI18n")
            override fun onItemClick(position: Int, cb: CheckBox) {
                Log.e("historyIds", "" + position.toString())
                // Starts by assuming all are selected; any unselected bean clears it.
                isAllSelected = true
                //统计当前选择数量
                var historyIds = ""
                var isSure = false
                // For each selected bean the clicked position is appended, not that bean's id.
                // Only the number of pieces matters: with 3 beans selected and position 4, the
                // string is "4,4,4" and the count reads 3.
                for (history in mHistoryList) {
                    if (history.isSelected!!) {
                        if (TextUtils.isEmpty(historyIds)) {
                            historyIds += position
                            Log.e("historyIds111", historyIds)
                        } else {
                            historyIds += ",$position"
                            Log.e("goodsIds222", historyIds)
                        }
                        isSure = true
                    } else {
                        isAllSelected = false
                    }
                }

                //更新全选按钮
                if (isAllSelected) {
                    // The label follows whether every bean is selected, and the delete button is
                    // enabled only when at least one is.
                    findViewById<TextView>(id.tv_all).text = "反选"
                } else {
                    findViewById<TextView>(id.tv_all).text = "全选"
                }

                //更新删除按钮
                findViewById<TextView>(id.tv_delete).isEnabled = isSure

                //更新已选择数量
                if (!TextUtils.isEmpty(historyIds)) {
                    // The count is the number of comma-separated pieces in historyIds.
                    findViewById<TextView>(id.tv_select_num).text = "已选择(" + historyIds.split(",").size + ")"
                } else {
                    findViewById<TextView>(id.tv_select_num).text = "已选择(0)"
                }
            }
        })
    }
}
