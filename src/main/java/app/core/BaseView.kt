/*
 * Lazily builds a view once and reuses it until removeView clears it. The first getOrCreateView
 * runs onCreateView, then onBindView with the stored savedState, then onViewCreated. Every call
 * ends in onShown, and refresh triggers it too. setSavedState must run before that first call for
 * the state to reach onBindView. A main-looper Handler lets callers post work and toasts from any
 * thread.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Toast

abstract class BaseView(val context: Context, val container: ViewGroup?) {
    /**
     * Bound to the main looper, so everything posted through postDelayed, postToMain and the toast
     * helpers runs on the UI thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    var view: View? = null
        private set
    private var savedState: Bundle? = null
    var inflated: Boolean = false
        private set

    /** 创建或返回视图 */
    fun getOrCreateView(): View? {
        // Building happens only while no view is held, so a call after removeView inflates and
        // binds a fresh view.
        if (this.view == null) {
            val inflater = LayoutInflater.from(context)
            val createdView = onCreateView(inflater)

            if (createdView != null) {
                // Binding runs before the view is stored, so a binder that calls back into
                // getOrCreateView would start a second build.
                onBindView(createdView, savedState)

                view = createdView
                inflated = true
                onViewCreated()
            } else {
                // A null result leaves inflated unchanged and skips onViewCreated, so the next
                // call tries to build again.
                view = null
                Log.e(
                    BaseView::class.java.simpleName,
                    "${BaseView::class.java.simpleName} provide a null view!"
                )
            }
        }

        // Runs on every call, for new and reused views alike, and even when the view is still
        // null.
        onShown()
        return view
    }

    /** 视图创建完毕 */
    open fun onViewCreated() {
    }

    /** 创建视图 */
    abstract fun onCreateView(inflater: LayoutInflater): View?

    abstract fun onBindView(view: View, savedState: Bundle?)

    /** 视图已显示 */
    open fun onShown() {
    }

    fun postDelayed(delay: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delay)
    }

    /** 将任务提交到主线程 */
    fun postToMain(runnable: Runnable) {
        handler.post(runnable)
    }

    open fun onResult(result: Any?) {

    }

    /** 移除视图 */
    fun removeView() {
        if (view != null) {
            val parent: ViewParent? = view?.parent
            // The view is detached only from a ViewGroup parent, but the reference below is
            // cleared in every case.
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }
        view = null
    }

    /** 销毁视图 */
    open fun onDestroy() {

    }

    fun setSavedState(savedState: Bundle?) {
        this.savedState = savedState
    }

    /** 刷新视图 */
    fun refresh() {
        onShown()
    }

    /**
     * 发送 Toast 消息
     *
     * @param messageResId 要显示的消息 ID
     */
    fun postToastResource(messageResId: Int) {
        postToMain(Runnable { Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show() })
    }

    /**
     * 发送 Toast 消息
     *
     * @param message 要显示的消息
     */
    fun postToastMessage(message: String?) {
        postToMain(Runnable { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() })
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
