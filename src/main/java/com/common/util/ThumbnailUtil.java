/*
 * Rescales an image file to exactly w×h with bilinear interpolation and returns it as a PNG data
 * URL that can be embedded directly.
 */
package com.common.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

public class ThumbnailUtil {

	/**
	 * 把图片缩放为 w x h，返回 data:image/png;base64,... 形式的字符串
	 */
	public static String thumbnailImage(File file, int w, int h) throws Exception {
		BufferedImage source = ImageIO.read(file);
		// Scaling ignores the aspect ratio. The RGB target has no alpha channel, so transparent
		// source pixels come out over black.
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D graph = image.createGraphics();
		graph.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graph.drawImage(source, 0, 0, w, h, null);
		graph.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
