/*
 * Command-line helper that compiles one nine-patch PNG with aapt on Windows. main first checks
 * that aapt.exe is reachable, copies the PNG named by the first argument into res\drawable, and
 * runs aapt package into a temp archive. It then extracts the archive's PNG entries into a
 * compiled folder, copies the compiled image next to deskTop, and removes both folders with cmd.
 * The static fields hold the shared paths and the command string.
 */
package com.elraro.movieplatform.theme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Compile {
	
	private static String command;
	private static String ninepngPath = "";
	private static String deskTop = "";
	/**
	 * tempFile and compiledFile are built from deskTop when the class loads, so assigning deskTop
	 * later does not move them.
	 */
	private static File tempFile = new File(deskTop + "\\temp");
	private static File compiledFile = new File(deskTop + "\\compiled");
	
	
	public static void main(String[] args) {
		
		// AccessAapt scans every environment variable's value, not only PATH.
		if(!AccessAapt()){
			System.out.println("不能访问aapt命令！");
		}else{
			if (args.length!=0) {
				ninepngPath = args[0];
			}
			File manifest = new File("AndroidManifest.xml");
			File android = new File("android.jar");
			File resource = new File("res");
			File ninepngFile = new File(ninepngPath);
		
			try {
			
				// An empty or whitespace argument, or a file that does not exist, stops here
				// before aapt runs and before any cleanup.
				if (ninepngPath.trim().length()!=0 && ninepngFile.exists()) {
					if (!copyFile(ninepngFile,resource.getAbsolutePath()+"\\drawable\\" + ninepngFile.getName())) {
						System.out.println("命令执行错误！");
						return;
					}
					command = "aapt";
					command +=" package";
					command +=" -M " + manifest.getAbsolutePath();
					command +=" -S " + resource.getAbsolutePath();
					command +=" -I " + android.getAbsolutePath();
					// The package is written to the same path that tempFile points to, which is
					// how the next step finds it.
					command +=" -F " + deskTop + "\\temp";
					
				}else {
					System.out.println("您输入的参数有错误！");
					return;
				}
				
				// waitFor blocks until aapt exits, so the package is fully written before
				// tempFile is checked.
				Runtime.getRuntime().exec(command).waitFor();
				
				
				if (tempFile.exists()) {
					unZip(tempFile.getAbsolutePath(), compiledFile.getAbsolutePath());
					
					// unZip keeps the archive's inner layout, so the compiled image sits under
					// res\drawable with its original name.
					File srcFile = new File(compiledFile.getAbsolutePath() + "\\res\\drawable\\" + ninepngFile.getName());
					
					copyFile(srcFile,deskTop+"\\" + ninepngFile.getName());
				}else {
					
					System.out.println("没有获取到zip文件");
				}
				
			}catch (Exception e) {
				System.out.println("命令执行错误！");
				e.printStackTrace();
			}
		
			// This also runs after an exception in the try block, so cleanup happens on both
			// success and failure, but not after the earlier returns.
			System.out.println("文件输出到桌面！");
			
			deleteTempFile(tempFile);
			deleteTempFile(compiledFile);
			
		}
		
	}
	
	/**
	 * Extracts only entries whose names end in png into destDir, recreating their folders. An
	 * IOException is printed and not passed on, so the caller cannot tell a failed extraction
	 * apart.
	 */
	private static void unZip(String zipfile,String destDir) {
		
		if (!destDir.endsWith("\\")) {
			destDir += "\\";
		}
		
		byte[] buffer = new byte[1024];
		ZipFile zipFile;
		try {
			zipFile = new ZipFile(new File(zipfile));
			
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = enumeration.nextElement();
				if (zipEntry.getName().endsWith("png")) {
					File loadFile = new File(destDir + zipEntry.getName());
					if (zipEntry.isDirectory()) {
						loadFile.mkdirs();
					}else{
						if (!loadFile.getParentFile().exists()) loadFile.getParentFile().mkdirs();
						
						OutputStream outputStream = new FileOutputStream(loadFile);
						InputStream inputStream = zipFile.getInputStream(zipEntry);
						int length = -1;
						while (true) {
							length = inputStream.read(buffer);
							// A read of zero or -1 bytes ends the copy of this entry.
							if (length <= 0) break;
							outputStream.write(buffer, 0, length);
						}
						
						inputStream.close();
						outputStream.close();
					}
				}
			}
			zipFile.close();
			System.out.println("文件解压成功！");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean AccessAapt() {
		
		Map<String, String> envs = System.getenv();
		Iterator<Map.Entry<String, String>> iter = envs.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			// Values are split on semicolons, Windows' path-list separator; each part that is a
			// directory is listed, and the first exact (trimmed) match for aapt.exe returns true.
			String[] values = entry.getValue().split(";");
			for (int i = 0; i < values.length; i++) {
				String str = values[i];
				File f = new File(str);
				if (f.isDirectory()) {
					String[] fileNames = f.list();
					for (int j = 0; j < fileNames.length; j++) {
						if (fileNames[j].trim().equals("aapt.exe")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true only when the whole copy finished; any exception is printed and false is
	 * returned. The destination is created if missing and overwritten if present.
	 */
	private static boolean copyFile(File srcFile,String descPath) {
		
		boolean result = false;
		
		try {
			FileInputStream fis = new FileInputStream(srcFile);
			File desc = new File(descPath);
			if(!desc.exists()) desc.createNewFile();
			FileOutputStream fos = new FileOutputStream(desc);
			
			byte[] buffer = new byte[1024];
			int length = -1;
			
			while (true) {
				length = fis.read(buffer);
				if (length == -1) {
					break;
				}
				fos.write(buffer,0,length);
			}
			
			fos.flush();
			fos.close();
			fis.close();
			
			System.out.println("拷贝成功~！");
			
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * If the file is not writable it waits two seconds once, then hands deletion to cmd (del for a
	 * file, rd /s /q for a folder). exec does not wait for cmd to finish, and the final message is
	 * printed in every case.
	 */
	private static void deleteTempFile(File file) {
		if (!file.canWrite()) {
			try {
				Thread.sleep(2000);
				System.out.println("等待两秒");
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if (!file.exists()) {
			System.out.println("文件已经不存在了！");
		}else {
			if (file.isFile()) {
				try {
					Runtime.getRuntime().exec("cmd /c del /q " + file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else {
				try {
					Runtime.getRuntime().exec("cmd /c rd /s /q " + file.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		System.out.println("临时文件删除成功！");
	}
	
}
