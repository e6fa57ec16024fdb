/*
 * Reads a whole file as UTF-8 text and returns it, or returns null when opening or reading fails.
 * The three streams are closed in the finally block whatever happened.
 */
package com.letv.net.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils2 {

	public static String readFile(final File file) {
		// returns null if the file cannot be read
		String content = null;
		FileInputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			in = new FileInputStream(file);
			isr = new InputStreamReader(in, "UTF-8");
			br = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String s;
			while ((s = br.readLine()) != null) {
				// Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n", and an empty file
				// gives an empty string.
				sb.append(s).append("\n");
			}
			content = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a failure closing one stream still lets the others be
			// closed.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return content;
	}
}
