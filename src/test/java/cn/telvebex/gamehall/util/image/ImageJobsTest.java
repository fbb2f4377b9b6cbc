/*
 * Serves a PNG from an HttpServer on this machine, shows GameTipDialog with its URL twice, and
 * checks the bitmap that reaches the dialog's ImageView. The first load must arrive scaled to the
 * view's size; the second must come from the cache, which the request counter proves. Loading
 * finishes off the test thread, so the helper polls while idling the main looper.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.dialog.GameTipDialog;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Images: a URL served on this machine, loaded into the tip dialog's image, scaled to the view, cached. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    @Test
    public void tipImageIsLoadedScaledToItsViewAndCached() throws Exception {
        // 560 x 320 is exactly twice the 280 x 160 view in each direction, so a 280 x 160 result
        // shows the image was scaled down.
        BufferedImage png = new BufferedImage(560, 320, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(png, "png", bytes);
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port; the URL below reads it back from the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tip.png", exchange -> {
            served.incrementAndGet();
            // The length sent is the exact byte count, so the client reads the whole PNG and no
            // more.
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Start.Host host = new Start.Host(null);
            host.call("sdk init key1");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tip.png";

            Bitmap first = shown(host, url);
            assertEquals(280, first.getWidth()); // the view is 280dp x 160dp
            assertEquals(160, first.getHeight());
            Bitmap second = shown(host, url);
            assertEquals(first, second);
            // One request for two showings: the second bitmap came from the cache, not the
            // network.
            assertEquals(1, served.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static Bitmap shown(Start.Host host, String url) throws Exception {
        GameTipDialog dialog = new GameTipDialog(host.top(), url);
        dialog.show();
        ImageView image = dialog.findViewById(R.id.migu_tencent_bg);
        // Polls at most 100 times 50 ms, about 5 s, idling the main looper each time so posted
        // results are delivered, and stops as soon as the view holds a BitmapDrawable.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.dismiss();
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
