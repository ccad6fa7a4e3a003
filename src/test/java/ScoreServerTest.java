import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The score upload after a game and the HIGH SCORE list, against the stand-in in stubs/. */
public class ScoreServerTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServerAndPhone() throws Exception {
        server = ScoreServer.start(0);
        proxyTo(server.getAddress().getPort());
        Phone.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            page.write(b);
        }
        return page.toString("UTF-8");
    }

    /** Plays a new game to the score until its lives are gone and waits for the upload list. */
    private static ScoreSubmitList loseAGame(int score) throws Exception {
        Phone.newGame();
        EggCatchGame.score = score;
        RangeConfig.lives = 0;
        ScoreSubmitList list = Phone.uploadList();
        assertEquals("UploadScore Your Score", list.getTitle());
        return list;
    }

    private static void choose(int index) throws Exception {
        ((ScoreSubmitList) Phone.current()).setSelectedIndex(index, true);
        Phone.key(Phone.SELECT);
    }

    private static HighScoreForm openHighScores() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        Phone.waitFor(() -> Phone.current() instanceof HighScoreForm, 5000);
        HighScoreForm form = (HighScoreForm) Phone.current();
        Phone.waitFor(() -> Phone.read(form, "t") == null, 5000);
        return form;
    }

    private static String text(HighScoreForm form, int i) {
        StringItem item = (StringItem) form.get(i);
        return item.getLabel() != null ? item.getLabel() : item.getText();
    }

    private static void back() throws Exception {
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor(() -> Phone.current() instanceof GameCanvas, 5000);
        assertEquals(GameCanvas.MENU_START, GameCanvas.screenState);
    }

    @Test
    public void uploadSendsTheScoreAndBringsBackTheMenu() throws Exception {
        loseAGame(35);
        choose(0);
        Phone.waitFor(() -> Phone.current() instanceof GameCanvas && GameCanvas.screenState == 0, 5000);
        assertFalse(Phone.canvas().useAltLabels);
        assertTrue(post("/Phone/topscores.asp", "gameid=null").contains("tester\n35\n"));
    }

    @Test
    public void highScoreListsTheStoredScoresHighestFirst() throws Exception {
        assertEquals("ok", post("/Phone/submitscore.asp", "subid=ann&gameID=null&score=900"));
        assertEquals("ok", post("/Phone/submitscore.asp", "subid=bob&gameID=null&score=1200"));
        HighScoreForm form = openHighScores();
        assertEquals("1) bob.......1200", text(form, 0));
        assertEquals("2) ann.......900", text(form, 1));
        back();
    }

    @Test
    public void uploadErrorShowsTheAnswerAndOffersARetry() throws Exception {
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] reply = "server busy".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        busy.start();
        proxyTo(busy.getAddress().getPort());
        try {
            ScoreSubmitList list = loseAGame(20);
            choose(0);
            Phone.waitFor(() -> Phone.current() instanceof Alert, 5000);
            assertEquals("Error uploading scores: server busy", ((Alert) Phone.current()).getString());
            assertEquals("Retry?", list.getTitle());
            Phone.key(Phone.SOFT_RIGHT);
            Phone.waitFor(() -> Phone.current() == list, 5000);
            Phone.answerNo(list);
        } finally {
            busy.stop(0);
            proxyTo(server.getAddress().getPort());
        }
    }

    @Test
    public void highScoreWithNoServerShowsTheFailure() throws Exception {
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        gone.close();
        proxyTo(gone.getLocalPort());
        try {
            HighScoreForm form = openHighScores();
            assertTrue(text(form, 0), text(form, 0).startsWith("Downloading high scores failed: "));
            back();
        } finally {
            proxyTo(server.getAddress().getPort());
        }
    }
}
