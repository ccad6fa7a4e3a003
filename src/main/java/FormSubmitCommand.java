import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * A command that processes form actions.  Invoking this command will make a GET
 * or POST request to a URL with the name/value pairs assigned to it.
 *
 */
public final class FormSubmitCommand extends Vector
  implements ItemCommandListener{

  /** The http action method, GET or POST. */
  private final String method;

  /** The action URL. */
  private final String actionUrl;

  /** The parent NetworkHelper object. */
  private final NetworkHelper owner;

  /**
   * Constructor with method and actionUrl.
   * @param o the parent NetworkHelper object
   * @param m the method, GET or POST
   * @param a the form action url
   */
  public FormSubmitCommand(
    final NetworkHelper o,
    final String m, final String a){

    this.owner = o;
    this.method = m;
    this.actionUrl = a;
  }

  /**
   * This method is invoked when the command should be processed.
   * @param c the command
   * @param i the item
   */
  public final void commandAction(final Command c,
                                  final Item i){

    final StringBuffer buffer = new StringBuffer();
    // Only FormField elements become parameters; any other object stored in this vector is
    // skipped.
    for(int ii = 0; ii < this.size(); ii++){
      final Object obj = this.elementAt(ii);
      if(obj instanceof FormField){
        final FormField formfield = (FormField)obj;
        final String n = formfield.getName();
        final String v = formfield.getValue();
        NetworkHelper.appendParameter(buffer, n, v);
      }
    }

    this.owner.deleteAll();
    this.owner.append("Please wait.");

    // The method is compared case-insensitively; null or anything other than "post" falls back to
    // GET.
    if((this.method != null) && (this.method.toLowerCase().equals("post"))){
      owner.post(this.actionUrl, buffer.toString());
    }
    else{
      // The query is always appended after "?", so with no fields the URL ends in a bare "?".
      owner.get(actionUrl + "?" + buffer.toString());
    }
  }
}
