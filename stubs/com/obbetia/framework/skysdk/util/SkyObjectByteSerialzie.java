// Stand-in for the TV platform SDK's object/byte converter, over Java serialization (platform SDK not available).
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SkyObjectByteSerialzie {
	/** null when the object can't be written. */
	public static byte[] toBytes(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** null when the bytes are missing or do not hold an object of that class. */
	public static <T> T toObject(byte[] bytes, Class<T> clazz) {
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object obj = in.readObject();
			in.close();
			return clazz.cast(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
