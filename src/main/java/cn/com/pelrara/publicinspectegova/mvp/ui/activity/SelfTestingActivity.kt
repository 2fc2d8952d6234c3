/*
 * Runs connectivity self-tests off the main thread and lists their results. initData starts a
 * SelfTestingAsyncTask, whose doInBackground fills the shared testResults list. onPostExecute then
 * hides the progress bar and binds that list to a SelfTestingAdapter on the main thread.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.com.pelrara.publicinspect.lib.config.SysConfig
import cn.com.pelrara.publicinspect.lib.selftesting.ConcreteAggregate
import cn.com.pelrara.publicinspect.lib.selftesting.ConcreteIterator
import cn.com.pelrara.publicinspect.lib.selftesting.NetworkTestor
import cn.com.pelrara.publicinspect.lib.selftesting.ServiceTestor
import cn.com.pelrara.publicinspectegova.di.component.DaggerSelfTestingComponent
import cn.com.pelrara.publicinspectegova.di.module.SelfTestingModule
import cn.com.pelrara.publicinspectegova.mvp.contract.SelfTestingContract
import cn.com.pelrara.publicinspectegova.mvp.presenter.SelfTestingPresenter
import cn.com.pelrara.publicinspectegova.mvp.ui.adapter.SelfTestingAdapter
import cn.com.pelrara.publicinspectlinyi.R
import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.activity_self_testing.*

class SelfTestingActivity : BaseActivity<SelfTestingPresenter>(), SelfTestingContract.View {

  /**
   * 连接测试异步线程对象
   */
  private var asyncTask: SelfTestingAsyncTask? = null

  /**
   * 测试结果适配器
   */
  private var adapter: SelfTestingAdapter? = null

  /**
   * 测试结果集合
   */
  private val testResults = java.util.ArrayList<java.util.HashMap<String, String>>()

  override fun setupActivityComponent(appComponent: AppComponent) {
    DaggerSelfTestingComponent //如找不到该类,请编译一下项目
      .builder()
      .appComponent(appComponent)
      .selfTestingModule(SelfTestingModule(this))
      .build()
      .inject(this)
  }

  // Tests start as soon as data is initialized, and nothing here runs them again, so a repeat
  // needs a new activity instance.
  override fun initData(savedInstanceState: Bundle?) {
    asyncTask = SelfTestingAsyncTask()
    asyncTask?.execute()
  }

  override fun initView(savedInstanceState: Bundle?): Int {
    return R.layout.activity_self_testing
  }

  override fun showMessage(message: String) {
    ArmsUtils.makeText(this, message)
  }

  // Cancelling means onPostExecute is skipped for a task that is still running when the activity
  // goes away, so destroyed views are not touched.
  override fun onDestroy() {
    asyncTask?.cancel(true)
    super.onDestroy()
  }

  /**
   * 内部类：SelfTestingAsyncTask
   */
  inner class SelfTestingAsyncTask : AsyncTask<Unit, Void, Int>() {

    /**
     * Builds three testers (network, API server, city server) and keeps each useful result map.
     * The whole body shares one try. If apiBaseUrl is null, the !! throws before any test runs and
     * the list stays empty. A null serverUrl instead becomes an empty string.
     */
    override fun doInBackground(vararg params: Unit): Int {
      try {
        val aggregator = ConcreteAggregate()
        //添加网络测试节点
        aggregator.addItem(NetworkTestor(this@SelfTestingActivity))
        //添加服务器测试节点
        aggregator.addItem(
          ServiceTestor(
            SysConfig.apiBaseUrl!!, "Northwind服务器"
          )
        )
        //添加城市服务器测试节点
        aggregator.addItem(
          ServiceTestor(
            SysConfig.serverUrl ?: "",
            "城市服务器"
          )
        )
        val iterator = ConcreteIterator(aggregator)
        iterator.first()
        while (!iterator.isDone()) {
          val testor = iterator.current()
          val result = testor.runTest()
          // Null or empty maps are dropped, so a tester with nothing to report adds no row.
          if (null != result && result.size != 0) {
            testResults.add(result)
            Log.d("selfTesting", "add")
            Log.i("selfTesting", "add")
          }
          iterator.next()
        }
      } catch (e: Exception) {
        Log.e("selfTesting", "SelfTestingAsyncTask", e)
      }
      // 1 is returned on both the success path and the exception path.
      return 1
    }

    override fun onPostExecute(result: Int) {
      showResults(result)
    }

    /**
     * 展示测试结果
     * @param result
     */
    private fun showResults(result: Int) {
      val progressBar = update_progress_bar
      progressBar?.setVisibility(View.GONE)
      // The adapter is created only here, after the background work has ended, so it sees the
      // finished list.
      adapter = SelfTestingAdapter(this@SelfTestingActivity, testResults)
      val listView = list_test_result
      listView?.setAdapter(adapter)
      adapter?.notifyDataSetChanged()
    }
  }
}
