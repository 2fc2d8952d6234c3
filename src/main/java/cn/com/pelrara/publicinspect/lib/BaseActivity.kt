/*
 * Base activity for the MVP screens: onCreate injects ARouter fields, blocks screenshots, inflates
 * the layout id returned by initView and then calls initData. It also hands out a lazily built
 * per-activity cache, routes view creation through ThirdViewUtil, exposes a lifecycle subject for
 * Rx binding and destroys the presenter with the activity.
 */
package cn.com.pelrara.publicinspect.lib

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.InflateException
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.delegate.IActivity
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.CacheType
import com.jess.arms.integration.lifecycle.ActivityLifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.ThirdViewUtil
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class BaseActivity<P : IPresenter> : AppCompatActivity(), IActivity, ActivityLifecycleable {
    /**
     * BehaviorSubject replays the latest ActivityEvent to each new subscriber;
     * provideLifecycleSubject returns this same instance.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    @JvmField
    var presenter: P? = null
    /**
     * Built lazily on the first provideCache call.
     */
    private var cache: Cache<String, Any>? = null
    protected val className = javaClass.simpleName
    override fun useEventBus(): Boolean {
        return true
    }

    override fun provideCache(): Cache<String, Any> {
        // Locking on the activity makes concurrent callers share one cache instance, built only
        // once.
        synchronized(this) {
            if (cache == null) {
                cache = ArmsUtils.obtainAppComponentFromContext(this).cacheFactory()
                        .build(CacheType.ACTIVITY_CACHE) as Cache<String, Any>
            }

            return cache!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before initView and initData, so routed extras are already in fields when
        // they read them.
        ARouter.getInstance().inject(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)    //禁止截图
        super.onCreate(savedInstanceState)
        // Exceptions other than InflateException are printed and swallowed, so initData still
        // runs; layout inflation errors propagate.
        try {
            val layoutId = initView(savedInstanceState)
            //布局 id 为 0 时不调用 setContentView()
            if (layoutId != 0) {
                setContentView(layoutId)
            }
        } catch (e: Exception) {
            if (e is InflateException) throw e
            e.printStackTrace()
        }
        initData(savedInstanceState)
    }

    override fun useFragment(): Boolean {
        return true
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        // 优先交给 ThirdViewUtil 创建视图
        val delegateViews = ThirdViewUtil.convertAutoView(name, context, attrs)
        // Falls back to the default view factory when ThirdViewUtil returns null for this tag.
        return delegateViews ?: super.onCreateView(name, context, attrs)
    }

    override fun provideLifecycleSubject(): Subject<ActivityEvent> {
        return lifecycleSubject
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed after super.onDestroy and then cleared, so the activity no
        // longer references it.
        if (presenter != null)
            presenter!!.onDestroy()
        this.presenter = null
    }
}
