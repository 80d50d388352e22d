/*
 * Reads and writes the parse plugin's version as a decimal number in a text file under the RWDIR
 * property. getVersion never throws and falls back to 0, so a missing or damaged file looks the
 * same as no plugin at all. writeFileData replaces the whole file.
 */
package com.elraro.player.download;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 解析插件 libvideoparse 的版本号,保存在 <RWDIR>/lib/libvideoparse.version 文本文件里。
 */
public class PluginVersionTxt {

	private static PluginVersionTxt instance = null;

	public static PluginVersionTxt getInstance() {
		if (instance == null) {
			instance = new PluginVersionTxt();
		}
		return instance;
	}

	private File getFile() {
		return new File(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.RWDIR)
				+ "/lib/libvideoparse.version");
	}

	/**
	 * 没有版本文件或内容不是数字时返回 0。
	 */
	public int getVersion() {
		File file = getFile();
		if (!file.exists()) {
			return 0;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line = reader.readLine();
				// For example " 7 " reads as 7, while an empty file or "abc" gives 0.
				return line == null ? 0 : Integer.parseInt(line.trim());
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void writeFileData(int version) {
		File file = getFile();
		// Creates the lib directory if needed, so the first write succeeds on a fresh device.
		file.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(file);
			try {
				// Writes just the digits with no trailing newline; an I/O failure is printed and
				// the old contents may be lost.
				writer.write(String.valueOf(version));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
