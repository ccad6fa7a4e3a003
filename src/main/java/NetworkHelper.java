import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;

/**
 * A form that makes HTTP requests for FormSubmitCommand and LinkCommand and shows the reply's
 * text, or the error.
 */
public final class NetworkHelper extends Form implements Runnable{

  /** The URL of the running request. */
  private String url;

  /** The POST body, or null for GET. */
  private String body;

  /**
   * Constructor.
   * @param title the title
   */
  public NetworkHelper(final String title){
    super(title);
  }

  /**
   * Adds one URL-encoded name=value pair to a query, with '&' between pairs.
   * @param buffer the query
   * @param name the name
   * @param value the value
   */
  public static void appendParameter(final StringBuffer buffer,
    final String name, final String value){

    // An empty buffer means this is the first pair, so there is no leading '&'. The buffer should
    // hold only pairs made here.
    if(buffer.length() > 0){
      buffer.append('&');
    }
    encode(buffer, name);
    buffer.append('=');
    // A null value is sent as an empty one, e.g. "note=".
    encode(buffer, value == null ? "" : value);
  }

  /** Appends s URL-encoded as UTF-8: unreserved characters stay, a space becomes '+'. */
  private static void encode(final StringBuffer buffer, final String s){
    final byte[] bytes;
    try{
      // Non-ASCII characters are encoded byte by byte, so 'é' becomes %C3%A9.
      bytes = s.getBytes("UTF-8");
    }
    catch(final IOException e){
      throw new RuntimeException(e.getMessage());
    }
    for(int i = 0; i < bytes.length; i++){
      // The mask turns the signed byte into 0..255, so bytes above 127 index the hex digits
      // correctly.
      final int b = bytes[i] & 0xFF;
      if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
        || b == '-' || b == '_' || b == '.' || b == '*'){
        buffer.append((char)b);
      }
      else if(b == ' '){
        buffer.append('+');
      }
      else{
        // High nibble, then low nibble: '&' (0x26) gives "%26" and '=' (0x3D) gives "%3D".
        buffer.append('%').append("0123456789ABCDEF".charAt(b >> 4))
              .append("0123456789ABCDEF".charAt(b & 0xF));
      }
    }
  }

  /**
   * Makes a GET request on a thread of its own.
   * @param url the URL with its query
   */
  public final void get(final String url){
    request(url, null);
  }

  /**
   * Makes a POST request on a thread of its own.
   * @param url the URL
   * @param body the form-encoded body
   */
  public final void post(final String url, final String body){
    request(url, body);
  }

  /**
   * Follows a link.
   * @param href the URL to link to
   * @param target the target; not used
   */
  public final void visit(final String href, final String target){
    get(href);
  }

  /**
   * run() reads the URL and body from these fields on the new thread, which keeps the network call
   * off the caller's thread.
   */
  private void request(final String url, final String body){
    this.url = url;
    this.body = body;
    new Thread(this).start();
  }

  /**
   * Thread's execution method.
   */
  public final void run(){
    String page;
    HttpConnection conn = null;
    InputStream is = null;

    try{
      // A non-null body makes this a POST. Otherwise the connection's default GET is used.
      conn = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
      if(body != null){
        // The method and headers must be set before the output stream is opened.
        conn.setRequestMethod(HttpConnection.POST);
        conn.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded");
        final OutputStream os = conn.openOutputStream();
        os.write(body.getBytes());
        os.close();
      }

      is = conn.openInputStream();
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      final byte[] chunk = new byte[256];
      int read;
      while((read = is.read(chunk)) != -1){
        bos.write(chunk, 0, read);
      }
      // The reply is decoded with the platform's default encoding.
      page = new String(bos.toByteArray());
    }
    catch(final Exception e){
      // Any failure, such as an unreachable server, becomes the page text, so the form always gets
      // one item.
      page = "Error: " + e.getMessage();
    }
    finally{
      try{
        if(is != null) is.close();
      }
      catch(final Exception e){}

      try{
        if(conn != null) conn.close();
      }
      catch(final Exception e){}
    }

    // Replaces whatever the form showed with exactly one item, the page or the error.
    deleteAll();
    append(page);
  }
}
