/*
 * Copies an object graph by serializing it into an in-memory byte buffer and then deserializing it
 * back.
 */
package graph;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopier {
	private DeepCopier() {
	}

	/**
	 * 引数で受け取ったSerializableなObjectをシリアライズ経由でdeep copyします
	 * 
	 * @param objectToBeCopied コピー対象のインスタンス
	 * @return deep copyされたインスタンス
	 * @throws Exception シリアライズまたはデシリアライズに失敗した場合
	 */
	public static Object deepCopy(Object objectToBeCopied) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
		byte[] buf;
		// try-with-resourcesを用いて ObjectOutputStream, ObjectInputStream の
		// close()の呼び出しを自動化する
		try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
			oos.writeObject(objectToBeCopied);
			buf = baos.toByteArray();
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		Object copiedObject;
		try (ObjectInputStream ois = new ObjectInputStream(bais)) {
			// readObject builds new instances from the bytes. An object that the graph references
			// twice is still one shared object in the copy, not two duplicates.
			copiedObject = ois.readObject();
		}

		return copiedObject;
	}

}
