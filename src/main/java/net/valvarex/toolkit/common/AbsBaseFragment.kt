/*
 * A base fragment that inflates the layout from getLayoutId, then in onViewCreated restores the
 * shown flag from its arguments and calls initViews, afterViews and initData in that order.
 * Lifecycle flags (isPaused, isFragmentResumed) are tracked apart from isShown, which
 * showOnlyFragment toggles across sibling fragments through dispatchHidden and dispatchShown. A
 * main-looper Handler carries toasts and posted tasks and is emptied in onDestroy. EventBus
 * registration is opt-in through usesEventBus and is paired between onCreateView and
 * onDestroyView. Views looked up by id are cached until the view is destroyed.
 */
package net.valvarex.toolkit.common

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ComponentRegistry
import app.core.IntentKeys
import core.MessageEvent
import net.valvarex.toolkit.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.UiUtils

abstract class AbsBaseFragment : Fragment(), IntentKeys, SwipeRefreshLayout.OnRefreshListener, Handler.Callback {
    /**
     * Created on first use and bound to the main looper with this fragment as its Callback, so
     * sent messages reach handleMessage, which returns false.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper(), this) }
    var callback: ComponentRegistry? = null
    var baseActivity: SimpleApplication? = null
    var hostActivity: FragmentActivity? = null

    var isPaused = false
    var isShown = false
    /**
     * Maps a view id to its found view; it is cleared in onDestroyView, so views from a destroyed
     * hierarchy are not returned after the view is recreated.
     */
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Set true only in onResume and reset in onAttach and onDestroy; onPause does not reset it, so
     * it stays true while paused.
     */
    var isFragmentResumed = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews(v: View?)
    abstract fun initData()
    open fun defaultShown(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ComponentRegistry) callback = context
        isFragmentResumed = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
    }

    private fun initActivity() {
        try {
            // An existing hostActivity is kept; it is only filled while null. Any exception from
            // these calls is logged as a warning and creation continues.
            if (hostActivity == null) hostActivity = activity
            baseActivity = SimpleApplication.getApp()
        } catch (e: Exception) {
            Log.w("BaseFragment", "activity no extend BaseActivity")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(AbsBaseFragment::class.java.simpleName, "onActivityCreated()$savedInstanceState")
    }

    override fun onResume() {
        super.onResume()
        Log.d(AbsBaseFragment::class.java.simpleName, "onResume()")
        isPaused = false
        isFragmentResumed = true
    }

    override fun onPause() {
        super.onPause()
        Log.d(AbsBaseFragment::class.java.simpleName, "onPause()")
        isPaused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //init here
        restoreShownState(arguments)
        initViews(view)
        afterViews(view)
        initData()
    }

    open fun afterViews(view: View) {
        //可从这里对views视图进行渲染
    }

    open fun onPreHide(paused: Boolean) {

    }

    fun dispatchHidden() {
        Log.d(AbsBaseFragment::class.java.simpleName, "onFragmentHidden()")
        // Both hooks receive isFragmentResumed, which is true once onResume has run.
        onPreHide(isFragmentResumed)
        isShown = false
        onPostHide(isFragmentResumed)
    }

    open fun onPostHide(paused: Boolean) {
    }

    fun dispatchShown() {
        Log.d(AbsBaseFragment::class.java.simpleName, "onFragmentShown()")
        isShown = true
        onPostShow(isFragmentResumed)
    }

    /**
     * 可用于getter View宽、高
     */
    open fun onPostShow(paused: Boolean) {

    }

    /**
     * Does nothing unless this fragment has been resumed. With pos 1 and [A shown, B hidden, C
     * hidden], A is hidden, B is shown and C is untouched; a pos outside 0 until size only hides
     * every shown fragment.
     */
    fun showOnlyFragment(pos: Int, fragments: List<AbsBaseFragment?>?) {
        if (this.isFragmentResumed) {
            if (fragments == null || fragments.isEmpty()) return else {

                val size = fragments.size
                var i = 0
                while (i < size) {
                    val fragment = fragments[i]
                    if (pos != i && fragment != null && fragment.isShown) fragment.dispatchHidden()
                    ++i
                }
                if (pos in 0 until size) {
                    val fragment = fragments[pos]
                    if (fragment != null && !fragment.isShown) fragment.dispatchShown()
                }
            }
        }
    }


    fun toastStringRes(strId: Int) {
        postToast(UiUtils.getStringById(getContext(), strId))
    }

    fun postToast(msg: String?) {
        // Runs on the main thread, so it may be called from any thread.
        handler.post { showToast(this, msg) }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(AbsBaseFragment::class.java.simpleName, "onDestroy()")
        // Drops pending toasts and tasks so none run after destruction.
        handler.removeCallbacksAndMessages(null)
        isFragmentResumed = false
        hostActivity = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent?) {}

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    override fun onRefresh() {}

    /**
     * 默认返回false，如需使用需重写并返回true
     */
    open fun usesEventBus() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here and unregistration in onDestroyView both read usesEventBus, so its
        // result must stay the same for the fragment's lifetime.
        if (usesEventBus()) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks the cache first, then searches the current root view and caches only non-null
     * results; returns null when no view exists or the id is not found.
     */
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()
            if (view != null) {
                view = view.findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                } else {
                    view = null
                }
            }
        }
        return view
    }

    /**
     * Reads the "fragmentShow" flag from the given bundle, falling back to [defaultShown].
     */
    @CallSuper
    open fun restoreShownState(savedInstanceState: Bundle?) {
        // A null bundle or a missing key falls back to defaultShown(); arguments without
        // "fragmentShow" and the default false give isShown false.
        isShown = savedInstanceState?.getBoolean("fragmentShow", defaultShown())
            ?: defaultShown()
    }

    /**
     * 对一些不依赖于View的工作,可以放在此处执行
     */
    fun postTask(task: Runnable?) {
        // A null task throws NullPointerException through the non-null assertion.
        handler.post(task!!)
    }

    fun postTaskDelayed(task: Runnable?, delayedTime: Long) {
        // A delay of zero or less posts at once instead of calling postDelayed.
        if (delayedTime <= 0){
            handler.post(task!!)
        }else{
            handler.postDelayed(task!!, delayedTime)
        }
    }

    fun removeAllCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    fun postDelayedTask(task: Runnable?, delayedTime: Long) {
        postTaskDelayed(task, delayedTime)
    }

    fun removeCallback(task: Runnable?) {
        handler.removeCallbacks(task!!)
    }

    /**
     * Synchronized accessors lock on the fragment, so reads and writes from other threads see a
     * consistent value.
     */
    @get:Synchronized
    @set:Synchronized
    open var isLoading: Boolean = false

    override fun getContext(): Context {
        // Prefers hostActivity, then the fragment's own context, then the application, so after
        // onDestroy clears hostActivity it falls back.
        return hostActivity ?: super.getContext() ?: SimpleApplication.getApp()
    }

    companion object {
        @JvmStatic
        protected fun showToast(fragment: AbsBaseFragment?, content: String?) {
            // A null fragment or a cleared hostActivity uses the application as the toast context.
            ToastHelper.showBottomMessage(fragment?.hostActivity ?: SimpleApplication.getApp(), content)
        }
    }
}
