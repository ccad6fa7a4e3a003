import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Link command.
 * 
 *
 */
public final class LinkCommand implements ItemCommandListener{

  /** The target URL. */
  private final String href;

  /** The target. */
  private final String target;

  /** The owner object. */
  private final NetworkHelper owner;

  /**
   * Constructor.
   * @param o the NetworkHelper object
   * @param h the URL to link to
   * @param t the target
   */
  public LinkCommand(final NetworkHelper o, final String h, final String t){
    // No action is taken here; selecting the item only hands href and target to the owner's
    // visit().
    this.owner = o;
    this.href = h;
    this.target = t;
  }

  /**
   * This method calls the owner's visit() method.
   * @param c the command
   * @param i the item
   */
  public final void commandAction(final Command c, final Item i){
    // The command and item arguments are ignored, so one instance can serve any item it is
    // attached to.
    owner.visit(this.href, this.target);
  }
}
