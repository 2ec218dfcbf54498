/*
 * Saves one object to a file with Java serialization and reads it back; both calls report failure
 * by their result, false or null, and print the exception instead of throwing it.
 */
package com.galnelix.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件
 */
public class ZwyObjectSerilizer {

	public static boolean writeObject(Object obj, String dir, String name) {
		try {
			// Creating the directory first lets the stream open the file; an existing file of that
			// name is overwritten.
			new File(dir).mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
			out.writeObject(obj);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static Object readObject(String dir, String name) {
		File file = new File(dir, name);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
