/*
 * Part of the stand-in for the VOD server and the download hosts the app names (none can be had
 * here): the files it serves, generated in code. Images are PNGs of one solid colour taken from the
 * image's path; videos are a few bytes in an MP4 box frame (the media player under Robolectric
 * decodes nothing); APKs are a small zip naming the package file.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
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

	/** A small zip standing in for an APK: one entry naming the file and the package it carries. */
	static byte[] apk(String fileName, String packageName, String versionName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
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
}
