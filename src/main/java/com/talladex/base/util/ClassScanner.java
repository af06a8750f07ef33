/*
 * Finds classes through the directories that the context's class loader reports for a package,
 * then filters them by interface, or lists annotated public methods of one class.
 * scanPackageClasses turns the package name into a resource path and each returned URL into a
 * File, and collectClasses walks each directory, recursing into subdirectories and loading every
 * .class file by its full name. The two find methods differ only in where the package comes from:
 * the interface's own package or one the caller passes. A scan that throws is logged and yields an
 * empty list, because filtering starts only after the scan returns.
 */
package com.talladex.base.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ClassScanner {
	/**
	 * Returns an empty list for a path that does not exist, so a URL that maps to no real
	 * directory adds nothing; each subdirectory extends pkg by its own name, e.g. directory "ui"
	 * under pkg "com.x" is scanned as "com.x.ui".
	 */
	private static List<Class> collectClasses(File f, String pkg) throws ClassNotFoundException {
		File files[];
		List<Class> ret = new ArrayList<Class>();
		if (!f.exists())
			return ret;
		files = f.listFiles();
		for (File subfile : files) {
			if (subfile.isDirectory()) {
				ret.addAll(collectClasses(subfile, pkg + "." + subfile.getName()));
			} else if (subfile.getName().endsWith(".class")) {
				// Drops the six characters of ".class", e.g. "Foo.class" becomes "Foo" and
				// "Foo$Bar.class" becomes "Foo$Bar", which Class.forName accepts as a nested class
				// name.
				String clzname = subfile.getName().substring(0, subfile.getName().length() - 6);
				// Class.forName also initializes the class, and a ClassNotFoundException here
				// aborts the whole scan instead of skipping one entry.
				ret.add(Class.forName(pkg + "." + clzname));
			}
		}
		return ret;
	}

	/**
	 * 根据接口查找实现类（同包类）
	 * 
	 * @param context
	 * @param clazz
	 * @return 实现类列表
	 */
	public static List<Class> findImplementations(Context context, Class clazz) {
		List<Class> list = new ArrayList<>();

		// A null context returns an empty list before any scanning.
		if (context == null) {
			return list;
		}

		// For anything other than an interface the list stays empty.
		if (clazz.isInterface()) {
			String pkgname = clazz.getPackage().getName();
			try {
				List<Class> clzList = scanPackageClasses(context, pkgname);
				for (int i = 0; i < clzList.size(); i++) {
					// isAssignableFrom also accepts subinterfaces and abstract classes in the
					// package, and the equals check drops the interface itself.
					if (clazz.isAssignableFrom(clzList.get(i)) && !clazz.equals(clzList.get(i))) {
						list.add(clzList.get(i));
					}
				}
			} catch (Exception e) {
				Log.w("ClassScanner", "Failed to scan package " + pkgname, e);
			}
		}

		return list;
	}

	/**
	 * 根据接口在指定包中查找实现类
	 * 
	 * @param ctx
	 * @param clazz
	 * @param pkgname
	 * @return 实现类列表
	 */
	public static List<Class> findImplementationsInPackage(Context ctx, Class clazz, String pkgname) {
		List<Class> list = new ArrayList<>();

		// A class that is not an interface, or a null package name, gives an empty list without
		// scanning.
		if (!clazz.isInterface() || pkgname == null) {
			return list;
		}

		try {
			List<Class> clzList = scanPackageClasses(ctx, pkgname);
			for (int i = 0; i < clzList.size(); i++) {
				if (clazz.isAssignableFrom(clzList.get(i)) && !clazz.equals(clzList.get(i))) {
					list.add(clzList.get(i));
				}
			}
		} catch (Exception e) {
			Log.w("ClassScanner", "Failed to scan package " + pkgname, e);
		}

		return list;
	}

	/**
	 * 获取类中所有被指定注解标注的公共方法
	 * 
	 * @param obtained_class
	 *            要解析的类本身;
	 * @param target_class
	 *            方法上的注解类型;
	 * @return 被指定注解标注的方法名列表
	 */
	public static List<String> getMethodsAnnotatedWith(Class obtained_class, Class target_class) {
		List<String> methodname_list = new ArrayList<String>();

		if (obtained_class == null || target_class == null) {
			return methodname_list;
		}

		// Only an annotation type can be looked up on methods, so any other class gives an empty
		// list.
		if (!target_class.isAnnotation()) {
			return methodname_list;
		}

		// getMethods includes inherited public methods, and overloads each add their name, so a
		// name can appear more than once.
		Method[] methods = obtained_class.getMethods();
		if (methods == null || methods.length <= 0) {
			return new ArrayList<>();
		}
		for (Method method : methods) {
			// getAnnotation sees only annotations kept at runtime, so one with a shorter retention
			// is never found.
			Annotation methodAnnotation = method.getAnnotation(target_class);
			if (methodAnnotation != null) {
				methodname_list.add(method.getName());
			}
		}
		return methodname_list;
	}

	private static List<Class> scanPackageClasses(Context context, String packageName)
			throws ClassNotFoundException, IOException {
		File file;

		// 通过类加载器获取包路径对应的资源
		ClassLoader classLoader = context.getClassLoader();
		// A package such as "com.x" becomes the resource path "com/x".
		String currentPath = packageName.replace(".", "/");
		Enumeration<URL> urls = classLoader.getResources(currentPath);
		List<File> dirs = new ArrayList<>();

		// 可能有多个资源路径，逐个转成目录
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			String path = url.getFile();
			// Only encoded spaces are turned back into spaces; other percent escapes stay in the
			// path as they are.
			path = path.replace("%20", " ");
			file = new File(path);

			dirs.add(file);
		}
		List<Class> classes = new ArrayList<>();
		// Classes from every matching resource directory are merged into one list in the order the
		// class loader returned them.
		for (File directory : dirs) {
			classes.addAll(collectClasses(directory, packageName));
		}
		return classes;
	}
}
