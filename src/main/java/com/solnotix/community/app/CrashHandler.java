/*
 * Records uncaught exceptions in a log file and then passes them to the handler that was the
 * default before this one. getInstance must run before this handler is installed, because it
 * captures the existing default handler and the context on its first call. uncaughtException
 * builds a report with the version name, the stack trace, every static field of Build and the
 * local time, then appends it to error_yp.log in the crash directory on external storage.
 */
package com.solnotix.community.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * 应用程序崩溃拦截类
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	// 系统默认的UncaughtException处理类
	private static Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	private static Context context;

	/**
	 * Evaluated when the single instance is built; writeToFile creates this directory if it is
	 * missing.
	 */
	private String crashLogDir = Environment.getExternalStorageDirectory() + "/crash";

	private CrashHandler()
	{
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static synchronized CrashHandler getInstance(Context context)
	{
		// Only the first call stores its context and captures the default handler; later calls
		// return the same instance with that state unchanged.
		if (instance == null)
		{
			instance = new CrashHandler();
			CrashHandler.context = context;
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// A report is written only when a previous default handler was captured, and the exception
		// is then handed to that handler, which decides how the process ends.
		if (ex != null && defaultHandler != null)
		{
			saveCrashInfo(ex);
		}
		defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 
	 * @param ex
	 *            保存错误信息到文件中
	 */
	private void saveCrashInfo(Throwable ex)
	{
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		StringBuilder strBuilder = new StringBuilder();
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = packageInfo.versionName;
			strBuilder.append("错误信息\n");
			strBuilder.append("版本号:" + versionName + "\n");
			strBuilder.append(writer.toString());

			strBuilder.append("\n");
			// Build's static fields are read by reflection with null as the instance; if any step
			// throws, including toString on a null field value, the catch below drops the whole
			// report.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields)
			{
				field.setAccessible(true);
				strBuilder.append(field.getName() + "=" + field.get(null).toString() + "\n");
			}
			Date currentDate = new Date(System.currentTimeMillis());
			strBuilder.append(currentDate.toLocaleString());
			writeToFile(strBuilder.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void writeToFile(String strContent)
	{
		File logFile = new File(crashLogDir, "error_yp.log");
		if (!logFile.getParentFile().exists())
		{
			logFile.getParentFile().mkdirs();
		}

		try
		{
			// Opened in append mode, so each crash adds to the same file rather than replacing it.
			FileOutputStream fos = new FileOutputStream(logFile, true);
			fos.write(strContent.getBytes());
			fos.flush();
			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
