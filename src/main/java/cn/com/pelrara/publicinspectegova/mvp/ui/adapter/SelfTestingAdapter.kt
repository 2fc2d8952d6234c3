package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.pelrara.publicinspect.lib.selftesting.Testor
import cn.com.pelrara.publicinspectlinyi.R

/**
 * 自测结果适配器: 每项为检测对象、状态及其明细
 */
class SelfTestingAdapter(private val context: Context, private val results: ArrayList<HashMap<String, String>>) : BaseAdapter() {
    override fun getCount() = results.size

    override fun getItem(position: Int) = results[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.selftesting_result_item, parent, false)
        val result = results[position]
        view.findViewById<TextView>(R.id.selftesting_result_item_tvTitle_1).text = result[Testor.objectKey]
        view.findViewById<TextView>(R.id.selftesting_result_item_tvTitle_2).text = result[Testor.statusKey]
        val content = view.findViewById<LinearLayout>(R.id.selftesting_result_item_llytContent)
        for ((key, value) in result) {
            if (key == Testor.objectKey || key == Testor.statusKey) continue
            val row = inflater.inflate(R.layout.selftesting_result_row, content, false)
            row.findViewById<TextView>(R.id.selftesting_result_row_tv1).text = key
            row.findViewById<TextView>(R.id.selftesting_result_row_tv2).text = value
            content.addView(row)
        }
        return view
    }
}
