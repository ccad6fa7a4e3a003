import javax.microedition.lcdui.TextField;

/**
 * A text field with a name, submitted as a name/value pair by FormSubmitCommand.
 */
public final class FormField extends TextField{

  /** The parameter name. */
  private final String name;

  /**
   * Constructor.
   * @param name the parameter name
   * @param label the label shown
   * @param text the initial value
   * @param maxSize the maximum number of characters
   */
  public FormField(final String name, final String label, final String text,
    final int maxSize){

    // ANY accepts every character. The value is URL-encoded when sent, so '&' and '=' stay part of
    // it.
    super(label, text, maxSize, TextField.ANY);
    this.name = name;
  }

  /**
   * @return the parameter name
   */
  public final String getName(){
    return name;
  }

  /**
   * @return the text entered
   */
  public final String getValue(){
    // The text may be empty. The pair is still sent, as "name=".
    return getString();
  }
}
