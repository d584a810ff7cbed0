/*
 * Draws a 300×300 QR code for the content with an optional logo centered on it, and writes it as
 * PNG to a new file under destPath. Error-correction level H keeps the code readable even though
 * the logo hides its center modules. The file comes from createTempFile, so repeated calls in the
 * same directory get distinct names instead of overwriting each other.
 */
package com.common.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class QRCodeUtil {

	// 二维码尺寸
	private static final int QRCODE_SIZE = 300;
	// LOGO 压缩后的最大尺寸
	private static final int LOGO_SIZE = 60;

	/**
	 * 生成 content 的二维码图片，写入 destPath 目录下的新文件；logo 文件存在时画在中间
	 *
	 * @return 图片文件路径
	 */
	public static String encode(String content, String logoPath, String destPath, boolean needCompress) throws Exception {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A 1-module quiet zone keeps the symbol close to the image edge while still leaving the
		// margin scanners need.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
		BufferedImage image = new BufferedImage(QRCODE_SIZE, QRCODE_SIZE, BufferedImage.TYPE_INT_RGB);
		Graphics2D graph = image.createGraphics();
		graph.drawImage(MatrixToImageWriter.toBufferedImage(matrix), 0, 0, null);
		File logoFile = null == logoPath ? null : new File(logoPath);
		if (null != logoFile && logoFile.isFile()) {
			Image logo = ImageIO.read(logoFile);
			int width = logo.getWidth(null);
			int height = logo.getHeight(null);
			if (needCompress) {
				// Each side is capped separately, so the aspect ratio can change. A 120×80 logo
				// becomes 60×60, while a 40×30 logo keeps its size.
				width = Math.min(width, LOGO_SIZE);
				height = Math.min(height, LOGO_SIZE);
				logo = logo.getScaledInstance(width, height, Image.SCALE_SMOOTH);
			}
			// Centered on the code. A 60×60 logo lands at (300-60)/2 = 120 on both axes. Without
			// compression, a logo wider than 300 gets a negative offset and is clipped.
			graph.drawImage(logo, (QRCODE_SIZE - width) / 2, (QRCODE_SIZE - height) / 2, width, height, null);
		}
		graph.dispose();
		File dir = new File(destPath);
		// Creates the destination directory if needed, because createTempFile requires it to
		// exist.
		dir.mkdirs();
		File file = File.createTempFile("qrcode", ".png", dir);
		ImageIO.write(image, "png", file);
		return file.getAbsolutePath();
	}
}
