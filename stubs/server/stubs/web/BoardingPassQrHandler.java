/*
 * Stand-in for the check-in server's boarding-pass QR image page (imageqr_by_seq.jsp?seq=N, on the chkin, mcheckin,
 * ozimg hosts and their variants): answers a PNG QR code of the boarding pass data issued under that sequence number,
 * read from stubs/web/data/checkin/boarding_passes.txt; an unknown sequence number gets 404.
 */
package stubs.web;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class BoardingPassQrHandler implements HttpHandler {
	public void handle(HttpExchange exchange) throws IOException {
		String seq = WebStandIn.query(exchange).get("seq");
		String data = null;
		for (String line : WebStandIn.data("checkin/boarding_passes.txt").split("\n")) {
			String[] cols = line.split("\t");
			if (!line.startsWith("#") && cols.length == 2 && cols[0].equals(seq)) {
				data = cols[1];
			}
		}
		if (data == null) {
			WebStandIn.reply(exchange, 404, "text/plain", "no boarding pass " + seq);
			return;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 200, 200);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			WebStandIn.reply(exchange, 200, "image/png", png.toByteArray());
		} catch (WriterException e) {
			WebStandIn.reply(exchange, 500, "text/plain", String.valueOf(e));
		}
	}
}
