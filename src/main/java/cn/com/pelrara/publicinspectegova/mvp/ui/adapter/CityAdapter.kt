package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspectlinyi.R

/**
 * 城市列表适配器：按首字母分组显示（搜索结果不显示字母）
 */
class CityAdapter(private val cities: List<CityBean>, private val isSearchResult: Boolean,
                  private val listener: OnCityClickListener) : RecyclerView.Adapter<CityAdapter.ViewHolder>() {

    constructor(cities: List<CityBean>, listener: OnCityClickListener) : this(cities, false, listener)

    interface OnCityClickListener {
        fun onCityClick(city: CityBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letter: TextView = view.findViewById(R.id.tv_item_city_listview_letter)
        val name: TextView = view.findViewById(R.id.tv_item_city_listview_name)
    }

    override fun getItemCount() = cities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_city_listview, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val city = cities[position]
        // 每组的第一个城市显示字母
        val showLetter = !isSearchResult && (position == 0 || city.firstLetter != cities[position - 1].firstLetter)
        holder.letter.visibility = if (showLetter) View.VISIBLE else View.GONE
        holder.letter.text = city.firstLetter
        holder.name.text = city.cityName
        holder.name.setOnClickListener { listener.onCityClick(city, holder.adapterPosition) }
    }
}
