/*
 * Runs a local HTTP server that replies with the request method, URI and body joined by spaces. It
 * then checks the text NetworkHelper shows after FormSubmitCommand or LinkCommand makes a request.
 * Each request runs on a thread of its own, so a result is read only after waiting for the form's
 * single item to change.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** FormSubmitCommand and LinkCommand, through NetworkHelper, against a server that echoes the request. */
public class NetworkHelperTest {

    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        Phone.start();
        // Port 0 lets the system pick a free port, which base then records.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String page(NetworkHelper form) throws Exception {
        // A "Please wait." text is skipped, so only the reply or the error counts.
        Phone.waitFor(() -> form.size() == 1 && !"Please wait.".equals(((StringItem) form.get(0)).getText()), 5000);
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void formIsSubmittedWithItsFieldsEncoded() throws Exception {
        for (String method : new String[] {"POST", "GET"}) {
            NetworkHelper form = new NetworkHelper("Form");
            FormSubmitCommand submit = new FormSubmitCommand(form, method, base + "/form");
            submit.addElement(new FormField("name", "Name", "Ann Lee", 20));
            // A plain string among the elements is not submitted; only the two fields make up the
            // query.
            submit.addElement("not a field");
            submit.addElement(new FormField("note", "Note", "a&b=c", 20));
            submit.commandAction(new Command("Send", Command.OK, 1), null);
            // In the query a space becomes '+', while '&' (0x26) and '=' (0x3D) become %26 and
            // %3D.
            String query = "name=Ann+Lee&note=a%26b%3Dc";
            // POST sends the query as the body; GET appends it after '?' and has an empty body,
            // hence the trailing space.
            assertEquals(method.equals("POST") ? "POST /form " + query : "GET /form?" + query + " ", page(form));
        }
    }

    @Test
    public void linkIsFollowed() throws Exception {
        NetworkHelper form = new NetworkHelper("Link");
        // The target is passed but not used, so following the link is a plain GET.
        new LinkCommand(form, base + "/next?page=2", "_self").commandAction(null, null);
        assertEquals("GET /next?page=2 ", page(form));
    }

    @Test
    public void failedRequestShowsTheError() throws Exception {
        NetworkHelper form = new NetworkHelper("Link");
        // Once the server is stopped the connection fails, and run shows "Error: " followed by the
        // exception message.
        server.stop(0);
        try {
            new LinkCommand(form, base + "/gone", null).commandAction(null, null);
            assertEquals(true, page(form).startsWith("Error: "));
        } finally {
            // Starts a new server on a new port and resets base for the tests that follow.
            startServer();
        }
    }
}
