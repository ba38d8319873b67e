/*
 * Part of the stand-in for the VOD server and the download hosts the app names (none can be had
 * here): the files it serves, generated in code. Images are PNGs of one solid colour taken from the
 * image's path; videos are a few bytes in an MP4 box frame (the media player under Robolectric
 * decodes nothing); APKs are a small zip with the compiled manifest of the package and version
 * the catalogue gives them, which a package manager reads.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Payloads {

	private Payloads() {
	}

	/** A w x h PNG of one colour, the colour following from key (the same key, the same colour). */
	static byte[] png(String key, int w, int h) {
		CRC32 crc = new CRC32();
		crc.update(key.getBytes(StandardCharsets.UTF_8));
		long v = crc.getValue();
		// Mid-bright colours, so that white and black text both stay readable on them.
		int r = 48 + (int) (v & 0x7f), g = 48 + (int) ((v >> 8) & 0x7f), b = 48 + (int) ((v >> 16) & 0x7f);
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) r;
			row[2 + 3 * x] = (byte) g;
			row[3 + 3 * x] = (byte) b;
		}
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(row, 0, row.length);
		}
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			idat.write(buf, 0, n);
		}
		deflater.end();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", idat.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** The size of an image, from the kind of image its path names. */
	static int[] imageSize(String path) {
		if (path.contains("poster/")) {
			return new int[] { 180, 260 };
		}
		if (path.contains("tile/")) {
			return new int[] { 300, 200 };
		}
		if (path.contains("logo/")) {
			return new int[] { 64, 64 };
		}
		if (path.contains("thumb/")) {
			return new int[] { 240, 135 };
		}
		if (path.contains("bg/") || path.contains("ad/")) {
			return new int[] { 640, 360 };
		}
		return new int[] { 120, 120 };
	}

	/** A short MP4-framed file: an ftyp box, then an mdat box whose bytes name the path. */
	static byte[] video(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.writeInt(24);
			d.writeBytes("ftypisom");
			d.writeInt(0x200);
			d.writeBytes("isommp41");
			byte[] data = ("stand-in video " + path + "\n").getBytes(StandardCharsets.UTF_8);
			byte[] body = new byte[1024];
			for (int i = 0; i < body.length; i++) {
				body[i] = data[i % data.length];
			}
			d.writeInt(8 + body.length);
			d.writeBytes("mdat");
			d.write(body);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A small zip standing in for an APK: an entry naming the file and, when the package is known, the
	 * compiled AndroidManifest.xml with its package, versionCode and versionName.
	 */
	static byte[] apk(String fileName, String packageName, int versionCode, String versionName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			if (packageName != null) {
				ZipEntry m = new ZipEntry("AndroidManifest.xml");
				m.setTime(0L);
				zip.putNextEntry(m);
				zip.write(manifest(packageName, versionCode, versionName));
				zip.closeEntry();
			}
			ZipEntry e = new ZipEntry("META-INF/STANDIN.TXT");
			e.setTime(0L);
			zip.putNextEntry(e);
			zip.write(("file=" + fileName + "\npackage=" + (packageName == null ? "" : packageName) + "\nversion="
					+ (versionName == null ? "" : versionName) + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * {@code <manifest package=.. android:versionCode=.. android:versionName=../>} in Android's compiled
	 * XML form: a string pool, the attribute resource ids, then the namespace and element chunks.
	 */
	static byte[] manifest(String packageName, int versionCode, String versionName) {
		String[] strings = { "versionCode", "versionName", "android", "http://schemas.android.com/apk/res/android",
				"package", "manifest", packageName, versionName == null ? "" : versionName };
		ByteBuffer data = le(4096);
		int[] offsets = new int[strings.length];
		for (int i = 0; i < strings.length; i++) {
			offsets[i] = data.position();
			data.putShort((short) strings[i].length());
			for (char c : strings[i].toCharArray()) {
				data.putChar(c);
			}
			data.putShort((short) 0);
		}
		while (data.position() % 4 != 0) {
			data.put((byte) 0);
		}
		ByteBuffer b = le(8192);
		b.putShort((short) 0x0003).putShort((short) 8).putInt(0); // the document; its size is set at the end
		int poolStart = 28 + 4 * strings.length;
		b.putShort((short) 0x0001).putShort((short) 28).putInt(poolStart + data.position());
		b.putInt(strings.length).putInt(0).putInt(0).putInt(poolStart).putInt(0);
		for (int o : offsets) {
			b.putInt(o);
		}
		b.put(data.array(), 0, data.position());
		// android:versionCode and android:versionName
		b.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c);
		b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		b.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1);
		b.putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3);
		b.putShort((short) 0).putShort((short) 0).putShort((short) 0);
		attribute(b, 3, 0, -1, 0x10, versionCode);
		attribute(b, 3, 1, 7, 0x03, 7);
		attribute(b, -1, 4, 6, 0x03, 6);
		b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
		b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
		b.putInt(4, b.position());
		byte[] out = new byte[b.position()];
		System.arraycopy(b.array(), 0, out, 0, out.length);
		return out;
	}

	/** An attribute: namespace, name and raw value as string indexes (-1 for none), then its typed value. */
	private static void attribute(ByteBuffer b, int ns, int name, int raw, int type, int value) {
		b.putInt(ns).putInt(name).putInt(raw).putShort((short) 8).put((byte) 0).put((byte) type).putInt(value);
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}
}
