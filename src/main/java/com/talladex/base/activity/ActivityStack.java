/*
 * Keeps one app-wide list of open activities, ordered bottom to top, that BaseActivity pushes onto
 * in onCreate and removes itself from in finish and onDestroy. Besides lookup of the top, it can
 * finish activities by a filter, by class name prefix or all at once, always walking a copy
 * because finishing removes entries. findActivity walks the stack from the top, comparing each
 * activity's registry entry with the one looked up by id, and closes higher-mode activities on the
 * way.
 */
package com.talladex.base.activity;

import android.app.Activity;

import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

import com.talladex.base.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * app activity栈
 */
public class ActivityStack {

    /**
     * push appends, so the last element is always the top activity.
     */
    private List<Activity> activities = new ArrayList<>();

    private static ActivityStack instance = null;

    private ActivityStack() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get a single instance.
     */
    public static synchronized ActivityStack getInstance() {

        if (null == instance) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void push(Activity activity) {
        if (activity == null)
            return;
        if (activities == null) {
            activities = new ArrayList<>();
        }
        //已存在的activity不再加入
        if (activities.contains(activity)) {
            return;
        }
        activities.add(activity);
    }

    /**
     * The id must resolve to an entry in ConfigCache, since its request code is read right away.
     * Returns the first activity from the top whose request code is 100, whose entry is the same
     * object, or whose request code is lower; an equal code with the same class is remembered but
     * the walk goes on, so the lowest such match is returned.
     */
    public Activity findActivity(String ActivityId){
        ActivityEntry entry =  ConfigCache.getInstance().getEntry(ActivityId);

        Activity result = null;
        int LoadModel= entry.getRequestCode();

        // Walking downward lets the loop remove the activity at index i without shifting the
        // indices still to be visited.
        for(int i=activities.size()-1;i>=0;i--){

            Activity  activity = activities.get(i);

            ActivityEntry ae = null;
            try {
                // An activity that is not an ActivityRegistry throws ClassCastException here,
                // which is caught so ae stays null and the activity is passed over.
                ae = ((ActivityRegistry)activity).getActivityEntry();
            }catch (Exception e){
                e.printStackTrace();

            }

            if(ae!=null){
                if(ae.getRequestCode()==100 || ae==entry){
                    return activity;
                }


                // For example, with a target code of 2, an activity with code 3 above it is
                // finished and removed, one with code 1 is returned at once.
                if(ae.getRequestCode()>LoadModel){               //如果要跳转的activity 在栈内存在，并且模式更大，先关闭上一个;
                    activity.finish();

                    remove(activity);
                    activity.overridePendingTransition(0,0);
                }else if(ae.getRequestCode()==LoadModel){
                    if(ae.getActivityClass()==entry.getActivityClass()){
                        result= activity;
                    }
                }else{
                    return activity;
                }

            }else{
                activity.overridePendingTransition(0,0);
            }
        }

        return result;
    }

    public void finishMatching(ActivityFilter filter) {
        // finish() removes the activity from the stack, so iterate over a copy
        List<Activity> snapshot = new ArrayList<>(activities);
        // finishMatching iterates a snapshot because each finish() calls back into remove.
        for (int i = 0; i < snapshot.size(); i++) {
            Activity activity = snapshot.get(i);
            if (filter.matches(activity)) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    public void remove(Activity activity) {
        if (activity == null)
            return;
        if (activities == null || activities.isEmpty())
            return;
        if (activities.contains(activity)) {
            activities.remove(activity);
        }

    }

    public void finishByPrefix(String prefix) {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        try {
            // A copy is walked because BaseActivity.finish removes the activity from the live list
            // during the loop.
            for (Activity activity : new ArrayList<>(activities)) {
                String className = activity.getClass().getName();
                if (className.startsWith(prefix)) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void finishAll() {
        // The work is posted to the main executor, so callers on any thread may use it; the list
        // is cleared after all finishes in case some activities did not remove themselves.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (activities != null && !activities.isEmpty()) {
                    for (Activity activity : new ArrayList<>(activities)) {
                        activity.finish();
                    }
                    activities.clear();
                }
            }
        });
    }

    public interface ActivityFilter {
        boolean matches(Activity activity);
    }
}
