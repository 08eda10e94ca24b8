/*
 * Keeps a static Stack of activities that callers push and later remove, either by finishing them
 * or by dropping them from the list without finishing them. getInstance must be called first,
 * because it creates the list together with the singleton. The last element counts as the top.
 */
package com.solnotix.community.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * activity出栈入栈管理类
 * 
 * 
 */
public class ActivityStack
{
	private static ActivityStack instance;

	private static Stack<Activity> activities;

	private ActivityStack()
	{// 私有化构造函数

	}

	/**
	 * 获得activity栈实例
	 * 
	 * 
	 * @return ActivityStack实例
	 */
	public static ActivityStack getInstance()
	{
		if (instance == null)
		{
			instance = new ActivityStack();
			activities = new Stack<Activity>();
		}
		return instance;
	}

	public Stack<Activity> getActivities()
	{
		return activities;
	}

	/**
	 * 添加指定的activity到堆栈
	 * 
	 * @param activity
	 */
	public void push(Activity activity)
	{
		if (activities == null)
		{

		}
		activities.add(activity);
	}

	/**
	 * 
	 * @return 获取栈顶元素
	 */
	public Activity currentActivity()
	{
		// Throws NoSuchElementException when the stack is empty.
		Activity activity = activities.lastElement();
		return activity;
	}

	/**
	 * 移除指定的activity
	 * 
	 * @param activity
	 */
	public void remove(Activity activity)
	{
		if (activities.contains(activity))
		{
			activities.remove(activity);
		}
	}

	/**
	 * 结束指定的activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity)
	{
		if (activity != null)
		{
			activities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity
	 * 
	 * @param cls
	 */
	public void finishAllOfClass(Class<?> cls)
	{

		// Example: for [A, B, B] and class B, i=1 removes the first B, i drops back to 1, and the
		// second B, now at index 1, is checked next.
		for (int i = 0; i < activities.size(); i++)
		{
			Activity activity = activities.get(i);
			if (activity.getClass().equals(cls))
			{
				finishActivity(activity);
				// 移除后后续元素前移，需重新检查当前位置
				i--;
			}
		}
	}

	/**
	 * 关闭栈顶activity至stopClass
	 * 
	 * @param stopClass
	 */
	public void finishActivitiesAbove(Class<?> stopClass)
	{
		// 保存栈顶数量
		int size = activities.size();
		// The loop is bounded by the starting size, so it ends after every entry is popped even
		// when stopClass is absent; matching uses the component's class name.
		for (int i = 0; i < size; i++)
		{
			Activity activity = activities.lastElement();
			if (activity != null)
			{
				// 停止循环
				if (activity.getComponentName().getClassName().equals(stopClass.getName()))
				{
					break;
				}
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * 移除指定类名的Activity
	 * 
	 * @param cls
	 */
	public void removeAllOfClass(Class<?> cls)
	{
		// Walking backwards lets remove(i) shift only elements already visited; matching
		// activities are dropped from the list but not finished.
		for (int i = activities.size() - 1; i >= 0; i--)
		{
			Activity activity = activities.get(i);
			if (activity != null)
			{
				if (activity.getComponentName().getClassName().equals(cls.getName()))
				{
					activities.remove(i);
				}
			}
		}
	}
}
