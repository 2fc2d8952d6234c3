/*
 * Stand-in for kotlin-android-extensions' synthetic view properties of layout activity_choose_city
 * (the compiler plugin cannot run here): the views ChooseCityActivity reads, each a findViewById.
 */
package kotlinx.android.synthetic.main.activity_choose_city

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.SideLetterBar
import cn.com.pelrara.publicinspectlinyi.R

val Activity.sideLetterBar: SideLetterBar get() = findViewById(R.id.sideLetterBar)
val Activity.tvLetterOverlay: TextView get() = findViewById(R.id.tvLetterOverlay)
val Activity.cityRecyclerView: RecyclerView get() = findViewById(R.id.cityRecyclerView)
val Activity.searchResultRecyclerView: RecyclerView get() = findViewById(R.id.searchResultRecyclerView)
val Activity.et_search: EditText get() = findViewById(R.id.et_search)
val Activity.tv_search_cancel: TextView get() = findViewById(R.id.tv_search_cancel)
val Activity.contentView: SwipeRefreshLayout get() = findViewById(R.id.contentView)
val Activity.errorView: TextView get() = findViewById(R.id.errorView)
