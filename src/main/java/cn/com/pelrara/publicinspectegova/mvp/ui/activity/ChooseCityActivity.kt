/*
 * Lets the user pick a city from a letter-indexed list, a search box, or a located-city row at the
 * top, then opens that city's web page. The view callbacks `showSortedCities` and
 * `showIntegrationCities` fill two lists. `displayCityList` is what is shown, with `locatedCity`
 * at index 0. `allCityList` is what search and click matching read. The location callbacks update
 * `locatedCity` and the shared `locateState`, which decides what a tap on row 0 does. A chosen
 * city goes through the presenter to `selectCity`, and the `H5_LOAD_FINISH` event then either
 * commits it and finishes, or offers a retry dialog.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.pelrara.egovamobile.im.IMPushService
import cn.com.pelrara.publicinspect.lib.BaseActivity
import cn.com.pelrara.publicinspect.lib.bean.CityBean
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.utils.PreferencesUtils
import cn.com.pelrara.publicinspect.lib.utils.areAllPermissionsGranted
import cn.com.pelrara.publicinspectlinyi.R
import cn.com.pelrara.publicinspectegova.app.utils.initUmengSdk
import cn.com.pelrara.publicinspectegova.di.component.DaggerChooseCityComponent
import cn.com.pelrara.publicinspectegova.di.module.ChooseCityModule
import cn.com.pelrara.publicinspectegova.mvp.contract.ChooseCityContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.ChooseCityPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.CityAdapter
import cn.com.pelrara.publicinspectegova.mvp.ui.widget.SideLetterBar
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.location.BDLocation
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.jess.arms.base.DefaultAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.Preconditions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_choose_city.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.simple.eventbus.Subscriber
import timber.log.Timber

/**
 * Reachable through ARouter at this path; it also serves as its own pull-to-refresh listener.
 */
@Route(path = "/app/choosecity")
class ChooseCityActivity : BaseActivity<ChooseCityPresenter>(), ChooseCityContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to null in `onDestroy`, so `getRxPermissions` must not be called after that, because it
     * force-unwraps this field.
     */
    @Inject
    @JvmField
    var rxPermissions: RxPermissions? = null
    @Inject
    lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Taken from the launching intent; when true, every location fix selects the located city
     * automatically.
     */
    private var isAutoClick: Boolean = false
    /**
     * Read from manifest meta-data (default false). When true, loading and clicks go through
     * `loadCityList`/`getCityInfoByMode` instead of `getCityList`/`getCityInfo`.
     */
    var isInfoFromZy: Boolean = false
        private set
    /**
     * Read from manifest meta-data (default true). When true, clicks skip the local matching and
     * `selectCity` builds its URL from `SysConfig.publicBaseUrl`.
     */
    var isIntegration: Boolean = false
        private set
    /**
     * Set by `selectCity`; `h5LoadFinish` force-unwraps it, so the event must arrive only after a
     * selection.
     */
    private var selectedCity: CityBean? = null
    private var errorDialog: QMUIDialog? = null
    private var loadingDialog: QMUITipDialog? = null
    /**
     * One instance, mutated in place by the location callbacks, so every list holding it redraws
     * the new text after `notifyDataSetChanged`.
     */
    private val locatedCity = CityBean()
    /**
     * Starts with only the located row; each list load replaces its contents.
     */
    private val allCityList = arrayListOf(locatedCity)
    private val searchResultList = ArrayList<CityBean>()
    val displayCityList = ArrayList<CityBean>()


    /**
     * These members live in the companion object, so `locateState` is shared by every instance and
     * keeps its value when the activity is recreated.
     */
    companion object {
        val stateLocationSuccess: String = "STATE_LOCATION_SUCCESS"
        val stateLocating: String = "STATE_LOCATING"
        val stateLocateFailed: String = "STATE_LOCATE_FAILED"

        var locateState: String = stateLocating
    }


    /**
     * 初始化字母导航栏
     */
    private fun initLetterBar() {
        // The overlay view shows the letter currently touched on the bar.
        sideLetterBar.setOverlay(tvLetterOverlay)
        sideLetterBar.setOnLetterChangedListener(object : SideLetterBar.OnLetterChangedListener {
            override fun onLetterChanged(letter: String) {
                // 该字母首次出现的位置
                var position = 0

                // Finds the first row after index 0 whose first letter sorts at or after the
                // touched letter. For example, touching "D" with rows [current, C, E] lands on the
                // E row. If no row qualifies, position stays 0 and the list scrolls to the top.
                for ((index, bean) in displayCityList.withIndex()) {
                    if (letter == "当前") {
                        position = 0
                        break
                    }
                    // Index 0 is skipped because it is the located row, whose `firstLetter` is the
                    // "current city" label.
                    if (index > 0 && bean.firstLetter!!.compareTo(letter) >= 0) {
                        position = index
                        break
                    }
                }
                val manager = cityRecyclerView.layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(position, 0)
                manager.stackFromEnd = true
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun handleCityClick(city: CityBean) {

        // Outside integration mode, a clicked entry matches cities with the same code, plus
        // children whose `seniorCode` equals it. Clicking a province therefore lists its cities.
        if (!isIntegration){
            allCityList.filter { city.cityCode == it.cityCode }.isEmpty().apply {

            }

            val matchedCities = allCityList.filter {
                city.cityCode == it.cityCode || city.cityCode == it.seniorCode
            }.sortedWith(CityCodeComparator())
            // No match means the presenter is never called; the user only sees a toast.
            if (matchedCities.isEmpty()) {
                val toast = Toast.makeText(this, "您所在的城市暂未开放相关服务！", Toast.LENGTH_SHORT)
                toast.show()
                return
            }

            // A single match is loaded at once; several open a picker. The picker's `which`
            // indexes back into `matchedCities` because the item names are built in that same
            // order.
            if (matchedCities.size == 1) {
                if (isInfoFromZy) {
                    presenter!!.getCityInfoByMode(matchedCities[0], isIntegration)
                } else {
                    presenter!!.getCityInfo(matchedCities[0])
                }

            } else {
                val builder = QMUIDialog.CheckableDialogBuilder(this)
                val items = matchedCities.map { it.cityName }.toTypedArray()
                builder.addItems(items) { dialog, which ->
                    if (isInfoFromZy) {
                        presenter!!.getCityInfoByMode(matchedCities[which], isIntegration)
                    } else {
                        presenter!!.getCityInfo(matchedCities[which])
                    }
                    dialog.dismiss()
                }
                builder.show()

            }
        }else{
             // In integration mode the clicked entry is passed on unmatched.
             if (isInfoFromZy) {

                 presenter!!.getCityInfoByMode(city, isIntegration)
             } else {
                 presenter!!.getCityInfo(city)
             }


        }
    }

    /**
     * 初始化城市列表
     */
    private fun initRecyclerViews() {
        // The placeholder text and label must be set before the adapter first binds row 0.
        locatedCity.cityName = getString(R.string.locating)
        locatedCity.firstLetter = getString(R.string.current_city)
        ArmsUtils.configRecyclerView(cityRecyclerView, mLayoutManager)
        cityRecyclerView.layoutManager = mLayoutManager
        cityRecyclerView.adapter = CityAdapter(displayCityList, object : CityAdapter.OnCityClickListener {
            override fun onCityClick(city: CityBean, position: Int) {
                // Row 0 is the located city. While locating, taps are ignored. After a failure, a
                // tap flips the state to locating first, so the row redraws, and then restarts
                // location. After success, the row behaves like any other city.
                if(position==0){
                    when (locateState) {
                        stateLocating -> {

                        }
                        stateLocateFailed -> {

                            locateState = stateLocating
                            cityRecyclerView.adapter?.notifyDataSetChanged()
                            presenter!!.startLocation()
                        }
                        stateLocationSuccess -> {
                            handleCityClick(city)
                        }
                    }
                }else  handleCityClick(city)

            }
        })
        cityRecyclerView.itemAnimator = DefaultItemAnimator()
        cityRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        ArmsUtils.configRecyclerView(searchResultRecyclerView, LinearLayoutManager(this))
        // The search list has no located row, so every click there goes straight to matching.
        searchResultRecyclerView.adapter = CityAdapter(searchResultList, true, object : CityAdapter.OnCityClickListener {
            override fun onCityClick(city: CityBean, position: Int) {
                handleCityClick(city)
            }
        })
        searchResultRecyclerView.itemAnimator = DefaultItemAnimator()
        searchResultRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    /**
     * 是否包含指定城市
     */
    private fun containsCity(city: CityBean, list: List<CityBean>?): Boolean {
        // Returns true when some entry has the city's own code or its parent's code.
        // `showSortedCities` uses this to add each synthetic parent only once. A null list gives
        // false.
        if (list == null) {
            return false
        }
        for (appCity in list) {
            if (appCity.cityCode == city.seniorCode || appCity.cityCode == city.cityCode) {
                return true
            }
        }

        return false
    }


    /**
     * 初始化搜索框
     */
    private fun initSearchBar() {
        // Each edit rebuilds the results from `allCityList`. An entry matches when the typed text
        // is inside its name or inside its toneless pinyin joined without spaces; for example,
        // "bei" matches a name whose pinyin is "beijing". The pinyin is compared as lowercase and
        // case-sensitively.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box only hides the results; the old matches stay in
                // `searchResultList` until the next non-empty edit.
                if (s == null || s.isEmpty()) {
                    searchResultRecyclerView.visibility = View.GONE
                } else {
                    searchResultRecyclerView.visibility = View.VISIBLE
                    searchResultList.clear()
                    searchResultList.addAll(allCityList.mapNotNull {
                        if (it.cityName!!.contains(s.toString()) ||
                                PinyinHelper.convertToPinyinString(it.cityName, "", PinyinFormat.WITHOUT_TONE).contains(s.toString())) {
                            return@mapNotNull it
                        } else {
                            return@mapNotNull null
                        }
                    })
                    searchResultRecyclerView.adapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Setting null text fires `afterTextChanged` with empty input, so the results are hidden
        // either way.
        tv_search_cancel.onClick {
            et_search.setText(null)
            et_search.clearFocus()
            searchResultRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Row 0 now shows the retry text, and a tap on it restarts location.
     */
    override fun onLocateFailed() {
        locateState = stateLocateFailed
        locatedCity.cityName = getString(R.string.located_faile_retry)
        cityRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Runs after the web page reports its load. The loading dialog opened by `selectCity` is
     * hidden first. On success, the city is committed to `SysConfig`, its code becomes the push
     * tag, and the activity closes. On failure, a non-cancelable dialog lets the user stay and
     * pick again, or exit the app.
     */
    @Subscriber(tag = "H5_LOAD_FINISH")
    fun h5LoadFinish(isSuccess: Boolean) {
        Timber.d(Thread.currentThread().name)
        Timber.tag(className).d("进入VUE界面")
        hideLoading()
        if (isSuccess) {

            SysConfig.init(selectedCity!!)
            JPushInterface.setTags(this, 0, setOf(selectedCity!!.cityCode.toString()))
            finish()
        }else{
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle(R.string.tip)
            builder.setMessage("无法连接到${selectedCity!!.cityName}所在服务，是否切换其他城市？")
            builder.addAction(R.string.btn_ok) { dialog, _ ->
                dialog.dismiss()
            }
            builder.addAction(R.string.btn_exit_app) { dialog, _ ->
                dialog.dismiss()
                ArmsUtils.exitApp()
            }
            errorDialog = builder.show()
            errorDialog?.setCancelable(false)
        }

    }


    /**
     * Rebuilds the display as the located row followed by a first-letter-sorted copy of the data.
     * `allCityList` gets the same copy without the located row, so search cannot find the located
     * city.
     */
    override fun showIntegrationCities(data: List<CityBean>) {
        contentView.visibility = View.VISIBLE
        displayCityList.clear()
        displayCityList.add(locatedCity)
        val dd = ArrayList<CityBean>()
        dd.addAll(data)
        if (dd.size > 1)
            dd.sortWith(CityFirstLetterComparator())
        displayCityList.addAll(dd)

        allCityList.clear()
        allCityList.addAll(dd)
        cityRecyclerView.adapter?.notifyDataSetChanged()


    }

    override fun onLocating() {
        locateState = stateLocating
        locatedCity.cityName = getString(R.string.locating)
        cityRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Keeps only `isVue` entries. Level-2 cities are listed directly. A level-3 city whose parent
     * is not yet listed adds a synthetic parent made from `seniorCode`/`seniorName`. For example,
     * two level-3 cities with `seniorCode` 100 and no level-2 entry 100 add one parent 100; the
     * second is found by `containsCity`. Entries at other levels are not displayed.
     */
    override fun showSortedCities(data: List<CityBean>) {
        contentView.visibility = View.VISIBLE
        displayCityList.clear()
        displayCityList.add(locatedCity)
        val map = data.filter { it.isVue }.groupBy { it.level }
        val level2Citys = map[2]
        val level3Citys = map[3]
        val provinceCitys = ArrayList<CityBean>()
        provinceCitys.addAll(level2Citys ?: emptyList())
        if (level3Citys != null) {
            for (city in level3Citys) {
                if (!containsCity(city, provinceCitys)) {
                    val pro = CityBean()
                    pro.cityCode = city.seniorCode
                    pro.cityName = city.seniorName
                    // The letter comes from the first pinyin character, upper-cased, so
                    // `seniorName` must be non-empty here.
                    pro.firstLetter = PinyinHelper.convertToPinyinString(pro.cityName, "", PinyinFormat.WITHOUT_TONE).substring(0, 1).toUpperCase()
                    provinceCitys.add(pro)
                }
            }
        }
        if (provinceCitys.size > 1) {
            provinceCitys.sortWith(CityFirstLetterComparator())
        }
        displayCityList.addAll(provinceCitys)
        allCityList.clear()
        // Debuggable builds keep entries flagged `isDebug`; other builds drop them. `allCityList`
        // keeps every level, which lets a tap on a synthetic parent find its children.
        if (Build.VERSION.SDK_INT >= 19 && applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            allCityList.addAll(data.filter { it.isVue })
        } else {
            allCityList.addAll(data.filter { it.isVue && !it.isDebug })
        }
        cityRecyclerView.adapter?.notifyDataSetChanged()

    }

    /**
     * Fills row 0 from the location fix; the city code string must parse as an integer.
     */
    override fun onLocationReceived(location: BDLocation) {
        locateState = stateLocationSuccess
        locatedCity.cityName = location.city
        locatedCity.cityCode = location.cityCode.toInt()
        cityRecyclerView.adapter?.notifyDataSetChanged()
        // `&&` binds tighter than `||`. Auto-selection happens when `SysConfig` holds no city
        // (code ≤ 0 and no name), or when `isAutoClick` is set.
        if (SysConfig.cityBean().cityCode <= 0 && SysConfig.cityBean().cityName==null||isAutoClick) {
                handleCityClick(locatedCity)
        }
    }


    /**
     * Passing `isHidden` true does nothing; only false creates and shows a new dialog.
     */
    override fun showLoading(isHidden: Boolean, message: String?) {
        if (!isHidden) {
            val builder = QMUITipDialog.Builder(this)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            builder.setTipWord(message)
            loadingDialog = builder.create()
            loadingDialog!!.show()
        }


    }

    /**
     * Also stops the pull-to-refresh spinner, so one call ends both loading indicators.
     */
    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
        if (contentView.isRefreshing)
            contentView.isRefreshing = false
    }

    override fun showMessage(message: String) {
        Preconditions.checkNotNull(message)
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Replaces the list with the error text; tapping that text (wired in `initData`) reloads.
     */
    override fun showError(error: String?) {
        contentView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        errorView.text = error
    }


    override fun getRxPermissions(): RxPermissions {
        return rxPermissions!!
    }

    /**
     * If the chosen code equals the last saved city and other activities are on the stack, this
     * only finishes, returning to the existing page. When parsing the stored JSON yields nothing,
     * that check is skipped.
     */
    override fun selectCity(city: CityBean, isIntegration: Boolean) {

        selectedCity = city
        val beanStr = PreferencesUtils.getString(this, "CURRENT_CITY_BEAN", "")
        val bean = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson(beanStr, CityBean::class.java)
        val size = ArmsUtils.obtainAppComponentFromContext(this).appManager().activityList.size

        Timber.d(size.toString())
        if (bean != null) {
                if ( city.cityCode == bean.cityCode&&ArmsUtils.obtainAppComponentFromContext(this).appManager().activityList.size>1) {
                    finish()
                    return
                }
        }
        // Outside integration mode, only `isVue` cities can be opened.
        if (!isIntegration&&!city.isVue) {
            val toast = Toast.makeText(this, "您所选择的城市暂未开放服务！", Toast.LENGTH_SHORT);
            toast.show()
            return
        } else {
            showLoading(false, "正在加载" + city.cityName + "城市配置")
            var url: String
            if (isIntegration) {
                // The first character of `indexPath` is dropped. For example, base "B/" with path
                // "/p" gives "B/p", while the other branch appends the whole path.
                url = SysConfig.publicBaseUrl + SysConfig.indexPath!!.substring(1)
            } else {
                url = city.serverUrl +SysConfig.indexPath
            }


            url += "?cityCode=" + city.cityCode + "&cityName=" + URLEncoder.encode(city.cityName, "utf-8")
            Timber.d("城市页面地址:" + url)
            // The count is raised before serializing, so the saved copy carries the new value.
            city.enterTimes++
            val jsonStr = ArmsUtils.obtainAppComponentFromContext(this@ChooseCityActivity).gson().toJson(city)
            PreferencesUtils.putString(this, "CURRENT_CITY_BEAN", jsonStr)
            initUmengSdk(this, city.cityName)


            Timber.d("进入城市：" + city.toString())
            stopService(Intent(this@ChooseCityActivity, IMPushService::class.java))
            // Opens the web page; the outcome returns through `h5LoadFinish`.
            ARouter.getInstance()
                    .build("/app/h5")
                    .withBoolean("isShowToolbar", false)
                    .withString("url", url)
                    .withBoolean("isFullscreen", false)
                    .navigation()

        }
    }

    /**
     * Reloads with the first argument true and restarts location, resetting row 0 to the locating
     * state.
     */
    override fun onRefresh() {
        if (isInfoFromZy) {
            presenter!!.loadCityList(true, isIntegration)
        } else {
            presenter!!.getCityList(true)
        }
        locateState = stateLocating
        presenter!!.startLocation()
    }

    /**
     * When launched with a "city" extra, Back reopens that city instead of leaving.
     */
    override fun onBackPressed() {
        val city = intent.getSerializableExtra("city")
        if (city != null)
            selectCity(city as CityBean, isIntegration)
        else super.onBackPressed()
    }

    /**
     * Dismissing the dialogs here keeps them from outliving the activity's window.
     */
    override fun onDestroy() {
        DefaultAdapter.releaseAllHolder(cityRecyclerView)
        DefaultAdapter.releaseAllHolder(searchResultRecyclerView)
        rxPermissions = null
        loadingDialog?.dismiss()
        loadingDialog = null
        errorDialog?.dismiss()
        errorDialog = null
        super.onDestroy()
    }


    /**
     * Injects `presenter`, `mLayoutManager` and `rxPermissions` through a component whose module
     * holds this view.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerChooseCityComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .chooseCityModule(ChooseCityModule(this))
                .build()
                .inject(this)
    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.activity_choose_city

    /**
     * The two flags are read first because every load and click below branches on them. The
     * content stays hidden until a city list arrives and one of the show methods makes it visible.
     */
    override fun initData(savedInstanceState: Bundle?) {
        isInfoFromZy = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean("getInfoFromZY", false)
        isIntegration = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean("isIntegration", true)
        if (intent != null) {
            isAutoClick = intent.getBooleanExtra("isAutoClick", false)
        }
        initRecyclerViews()
        initLetterBar()
        initSearchBar()
        contentView.setOnRefreshListener(this)
        checkLocaltionPermission()
        contentView.visibility = View.GONE
        if (isInfoFromZy) {
            presenter!!.loadCityList(false, isIntegration)
        } else {
            presenter!!.getCityList(false)
        }
        errorView.onClick {
            errorView.visibility = View.GONE
            locateState = stateLocating
            if (isInfoFromZy) {
                presenter!!.loadCityList(false, isIntegration)
            } else {
                presenter!!.getCityList(false)
            }
        }


    }
    /**
     * If both location permissions are already granted, location starts at once. Otherwise a
     * non-cancelable dialog appears. Declining leaves location unstarted, so row 0 stays in
     * whatever `locateState` holds; choosing to grant calls `initLocation`.
     */
    fun checkLocaltionPermission(){
        //检查定位权限
        if (areAllPermissionsGranted(RxPermissions(this), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
            ///已获取DANGEROUS_PERMISSION权限
            presenter!!.initLocation()
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle(getString(R.string.permission_request_title))
            builder.setMessage(getString(R.string.permission_location_request_message))
            builder.addAction(getString(R.string.btn_dialog_no_permission)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.addAction(getString(R.string.goto_grant_permission)) { dialog, index
                ->
                dialog.dismiss()
                presenter!!.initLocation()
            }
            val dialog = builder.show()
            dialog.setCancelable(false)
        }
    }
}
